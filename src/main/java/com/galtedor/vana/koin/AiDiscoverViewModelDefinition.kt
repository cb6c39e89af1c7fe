/*
 * Builds an AiDiscoverViewModel for Koin, resolving each of its five constructor arguments by
 * type.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.home.aiDiscover.viewmodel.AiDiscoverViewModel
import org.koin.core.definition.Definition

val AiDiscoverViewModelDefinition: Definition<AiDiscoverViewModel> = {
  AiDiscoverViewModel(
    get(),
    get(),
    get(),
    get(),
    get()
  )
}
