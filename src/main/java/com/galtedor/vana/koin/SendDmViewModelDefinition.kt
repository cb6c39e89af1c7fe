package com.galtedor.vana.koin

import com.galtedor.vana.ui.dialog.viewModel.SendDmViewModel
import org.koin.core.definition.Definition

/**
 * get() resolves ChatService2 by type; resolution fails unless a ChatService2 definition is
 * loaded.
 */
val SendDmViewModelDefinition: Definition<SendDmViewModel> = {
  SendDmViewModel(get())
}
