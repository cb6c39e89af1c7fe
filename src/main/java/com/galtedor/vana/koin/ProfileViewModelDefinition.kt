/*
 * Builds a ProfileViewModel from nine constructor arguments, each resolved by type, so every one
 * needs a loaded definition.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.profile.main.ProfileViewModel
import org.koin.core.definition.Definition

val ProfileViewModelDefinition: Definition<ProfileViewModel> = {
  ProfileViewModel(
    get(),
    get(),
    get(),
    get(),
    get(),
    get(),
    get(),
    get(),
    get()
  )
}
