/*
 * Declares the direct-message operations: opening a chat room with a peer, checking for unread
 * messages, and sending plain text or a prompt reply. Each result comes back as an RxJava Single.
 * Callers get an instance through the shared FACTORY, whose create method builds a
 * ChatRepositoryImpl from the inventory store, chat repository and push message sink.
 */
package com.galtedor.vana.chat;

import com.galtedor.vana.data.chat.ChatRepository;
import com.galtedor.vana.data.inventory.InventoryStore;
import com.galtedor.vana.push.PushMessageSink;
import com.galtedor.vana.model.chat.ChatMessage;
import com.galtedor.vana.model.chat.ChatRoomModel;
import com.galtedor.vana.model.user.prompt.UserPrompt;

import io.reactivex.Single;

public interface DmRepository {

  Factory FACTORY = Factory.INSTANCE;

  final class Factory {

    static final Factory INSTANCE = new Factory();

    private Factory() {

    }

    public DmRepository create(
        final InventoryStore inventoryStore,
        final ChatRepository chatRepository,
        final PushMessageSink pushMessageSink
        ) {
      return new ChatRepositoryImpl(inventoryStore, chatRepository, pushMessageSink);
    }
  }

  Single<ChatRoomModel> getChatRoom(final String peerId);

  Single<Boolean> hasUnread();

  Single<ChatMessage> sendMessage(final String peerId, final String message);
  Single<ChatMessage> sendPrompt(
      final String peerId,
      final UserPrompt description,
      final CharSequence replyMessage);
}
