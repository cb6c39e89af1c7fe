/*
 * Builds an EditProfileViewModel; each of its five constructor arguments is resolved by type from
 * the Koin scope.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.profile.edit.EditProfileViewModel
import org.koin.core.definition.Definition

val EditProfileViewModelDefinition: Definition<EditProfileViewModel> = {
  EditProfileViewModel(
    get(),
    get(),
    get(),
    get(),
    get()
  )
}
