/*
 * Contract for loading the chat room list as an Observable, where a forceRefresh flag is passed on
 * each fetch. Callers get instances through the FACTORY singleton rather than by naming the
 * implementation.
 */
package com.galtedor.vana.usecase.match;

import com.galtedor.vana.data.chat.ChatRepository;
import com.galtedor.vana.userprofile.ProfileProvider;
import com.galtedor.vana.model.chat.ChatRoomModel;
import com.galtedor.vana.util.UserPrefs;

import io.reactivex.Observable;

import java.util.List;

public interface ChatRoomListUseCase {
  /**
   * Exposes the factory singleton on the interface so callers can write
   * ChatRoomListUseCase.FACTORY.create(...).
   */
  ChatRoomListUseCaseFactory FACTORY = ChatRoomListUseCaseFactory.INSTANCE;

  Observable<List<ChatRoomModel>> fetchChatRooms(boolean forceRefresh);

  public static final class ChatRoomListUseCaseFactory {
    /**
     * Single shared instance; the private constructor stops any others being made.
     */
    static final ChatRoomListUseCaseFactory INSTANCE = new ChatRoomListUseCaseFactory();

    private ChatRoomListUseCaseFactory() {
    }

    /**
     * Every use case built here is a ChatRoomListUseCaseImpl over the three given dependencies.
     */
    public final ChatRoomListUseCase create(ProfileProvider profileProvider, ChatRepository chatRepository, UserPrefs userPrefs) {
      return new ChatRoomListUseCaseImpl(profileProvider, chatRepository, userPrefs);
    }
  }
}
