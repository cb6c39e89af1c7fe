/*
 * Builds a ChatViewModel; Koin resolves all eight constructor arguments by type and throws if any
 * lacks a definition.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.chat.ChatViewModel
import org.koin.core.definition.Definition

val ChatViewModelDefinition: Definition<ChatViewModel> = {
  ChatViewModel(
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
