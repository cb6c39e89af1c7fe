/*
 * Builds an AiSnsShareViewModel, with Koin filling its single constructor argument by type lookup.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.home.aiDiscover.viewmodel.AiSnsShareViewModel
import org.koin.core.definition.Definition

val AiSnsShareViewModelDefinition: Definition<AiSnsShareViewModel> = {
  AiSnsShareViewModel(get())
}
