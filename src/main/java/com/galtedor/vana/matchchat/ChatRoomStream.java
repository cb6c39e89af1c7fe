/*
 * Exposes chat room updates as an Observable of ChatRoomModel. Instances come from FACTORY.create,
 * which builds a MatchChatSourceImpl around a push service and a profile provider.
 */
package com.galtedor.vana.matchchat;

import com.galtedor.vana.model.chat.ChatRoomModel;
import com.galtedor.vana.userprofile.ProfileProvider;
import com.galtedor.vana.push.PushService;

import io.reactivex.Observable;

public interface ChatRoomStream {

  /**
   * Aliases Factory.INSTANCE, so every caller shares one factory object.
   */
  final Factory FACTORY = Factory.INSTANCE;

  /**
   * Each call returns an Observable stream of ChatRoomModel values.
   */
  Observable<ChatRoomModel> subscribe();

  public final static class Factory {

    static final Factory INSTANCE = new Factory();

    private Factory() {}

    public final ChatRoomStream create(PushService pushService, ProfileProvider profileProvider) {
      return new MatchChatSourceImpl(pushService, profileProvider);
    }

  }
}
