package com.galtedor.vana.koin

import com.galtedor.vana.ui.dialog.prompt.SendPromptDmViewModel
import org.koin.core.definition.Definition

/**
 * Needs a DmRepository definition loaded, or Koin throws when resolving this.
 */
val SendPromptDmViewModelDefinition: Definition<SendPromptDmViewModel> = {
  SendPromptDmViewModel(get())
}
