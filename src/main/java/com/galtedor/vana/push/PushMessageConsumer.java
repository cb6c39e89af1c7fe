/*
 * Receives raw push payloads as a type plus a string map, parses each one into the matching
 * PushMessage subclass and delivers it to the PushMessageSink. The sink and the Gson instance are
 * not held in fields. They are looked up from the Koin root scope on every use, so Koin must be
 * started before a push arrives. Parse failures, including types with no rule, are logged as
 * warnings and the message is dropped, so the sink never sees them.
 */
package com.galtedor.vana.push;

import android.content.Context;

import com.google.gson.Gson;
import com.galtedor.vana.model.push.PushMessage;
import com.galtedor.vana.model.push.command.AccountBlockStatusChanged;
import com.galtedor.vana.model.push.command.DoubleHeartMessage;
import com.galtedor.vana.model.push.command.FaceMerge;
import com.galtedor.vana.model.push.command.HeartReceivedMessage;
import com.galtedor.vana.model.push.command.MatchFound;
import com.galtedor.vana.model.push.command.MediaUploadStatusChanged;
import com.galtedor.vana.model.push.command.MissedCallMessage;
import com.galtedor.vana.model.push.command.RefreshInventory;
import com.galtedor.vana.model.push.command.RefreshMyProfileMessage;
import com.galtedor.vana.model.push.command.TextMessage;
import com.galtedor.vana.model.push.command.UpdateChatRoom;
import com.galtedor.vana.thirdparty.PushHandler;

import java.util.Map;

import kotlin.jvm.internal.Reflection;
import timber.log.Timber;

public final class PushMessageConsumer
    implements PushHandler, org.koin.core.KoinComponent
{
  /**
   * Resolves the sink from the root scope on every call, with no qualifier or parameters. Whatever
   * is registered at that moment receives the message.
   */
  private final PushMessageSink getHandler() {
    return (PushMessageSink)getKoin().getRootScope().get(Reflection.getOrCreateKotlinClass(PushMessageSink.class), null, null);
  }

  /**
   * Chooses the per-type parser. Each parser gets the same Gson and the raw map. Any type without
   * a case here throws IllegalArgumentException, which handlePush catches and logs, so the push is
   * dropped.
   */
  private final PushMessage parseMessage(final PushMessage.Type type, final Map<String, String> data) {
    switch (type) {
      case TEXT_MESSAGE:
        return TextMessage.Companion.fromData(getGson(), data);
      case MISSED_CALL:
        return MissedCallMessage.Creator.fromData(getGson(), data);
      case HEARTED:
        return HeartReceivedMessage.Creator.fromData(getGson(), data);
      case DOUBLE_HEARTED:
        return DoubleHeartMessage.Companion.fromData(getGson(), data);
      case MATCHED:
        return MatchFound.CREATOR.fromData(getGson(), data);
      case REFRESH_INVENTORY:
        return RefreshInventory.RefreshInventoryFactory.fromData(getGson(), data);
      case REFRESH_MY_PROFILE:
        return RefreshMyProfileMessage.Creator.fromData(getGson(), data);
      case CHANGED_UPLOAD_STATUS:
        return MediaUploadStatusChanged.MediaUploadStatusChangedFactory.fromData(getGson(), data);
      case CHANGED_ACCOUNT_BLOCK_STATUS:
        return AccountBlockStatusChanged.CREATOR.fromData(getGson(), data);
      case FACE_MERGE:
        return FaceMerge.CREATOR.fromData(getGson(), data);
      case UPDATE_CHATROOM:
        return UpdateChatRoom.CREATOR.fromData(getGson(), data);
      default:
        throw new IllegalArgumentException("Message processing rule for type '" + type + "' is undefined!");
    }
  }

  @Override
  public void handlePush(final PushMessage.Type type, final Map<String, String> data) {
    PushMessage message;
    try {
      message = parseMessage(type, data);
    } catch (Throwable e) {
      // Messages that cannot be parsed are logged and dropped
      Timber.w(e, "Failed to consume push message. data: %s", data);
      return;
    }
    // Delivery sits outside the try block, so an exception thrown by the sink reaches the caller
    // instead of being logged.
    getHandler().deliver(message);
    message.getPushMessageId();
  }

  /**
   * Resolved from the root scope on every call, in the same way as getHandler.
   */
  private final Gson getGson() {
    return (Gson)getKoin().getRootScope().get(Reflection.getOrCreateKotlinClass(Gson.class), null, null);
  }

  /**
   * The context is not stored; dependencies come from the container through getKoin.
   */
  public PushMessageConsumer(Context context) {
    super();
  }

  @Override
  public org.koin.core.Koin getKoin() {
    // Uses the interface's default implementation, which returns the globally started Koin
    // instance.
    return org.koin.core.KoinComponent.DefaultImpls.getKoin(this);
  }
}
