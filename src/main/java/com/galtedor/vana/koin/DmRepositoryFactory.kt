/*
 * Supplies a DmRepository to Koin by passing the inventory store, chat repository and push sink to
 * DmRepository.FACTORY.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.data.inventory.InventoryStore
import com.galtedor.vana.chat.DmRepository
import com.galtedor.vana.push.PushMessageSink
import org.koin.core.definition.Definition

/**
 * Explicit type arguments make each get() look up exactly that class.
 */
val DmRepositoryFactory: Definition<DmRepository> = {
  DmRepository.FACTORY.create(get<InventoryStore>(), get<ChatRepository>(), get<PushMessageSink>())
}
