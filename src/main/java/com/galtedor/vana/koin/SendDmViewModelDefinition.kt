package com.galtedor.vana.koin

import com.galtedor.vana.ui.dialog.viewModel.SendDmViewModel
import org.koin.core.definition.Definition

/**
 * get() resolves DmRepository by type; resolution fails unless a DmRepository definition is
 * loaded.
 */
val SendDmViewModelDefinition: Definition<SendDmViewModel> = {
  SendDmViewModel(get())
}
