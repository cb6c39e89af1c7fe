/*
 * Builds an AiHistoryViewModel with no constructor arguments, so resolving it needs no other
 * definitions.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.home.aiDiscover.viewmodel.AiHistoryViewModel
import org.koin.core.definition.Definition

internal val AiHistoryViewModelDefinition: Definition<AiHistoryViewModel> = {
  AiHistoryViewModel(

  )
}
