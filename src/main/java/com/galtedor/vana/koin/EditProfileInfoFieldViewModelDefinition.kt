/*
 * Builds an EditProfileInfoFieldViewModel, with Koin resolving both constructor arguments by type.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.profile.editInfoField.EditProfileInfoFieldViewModel
import org.koin.core.definition.Definition

val EditProfileInfoFieldViewModelDefinition: Definition<EditProfileInfoFieldViewModel> = {
  EditProfileInfoFieldViewModel(get(), get())
}
