/*
 * Builds an EncourageViewModel, resolving its three constructor arguments by type through Koin.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.uploadVideo.viewmodel.EncourageViewModel
import org.koin.core.definition.Definition

val EncourageViewModelDefinition: Definition<EncourageViewModel> = {
  EncourageViewModel(
    get(),
    get(),
    get()
  )
}
