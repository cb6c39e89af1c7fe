/*
 * Builds a PartnerProfileViewModel; Koin resolves each of its three constructor arguments by type.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.base.profile.dialog.PartnerProfileViewModel
import org.koin.core.definition.Definition

val PartnerProfileViewModelDefinition: Definition<PartnerProfileViewModel> = {
  PartnerProfileViewModel(
    get(),
    get(),
    get()
  )
}
