/*
 * Static helpers that build refresh messages and deliver them straight to a PushMessageSink. Each
 * message is tagged with the simple class name of the producer that asked for it.
 */
package com.galtedor.vana.push;

import com.galtedor.vana.model.push.command.RefreshInventory;
import com.galtedor.vana.model.push.command.RefreshMyProfileMessage;
import com.galtedor.vana.model.user.MyProfile;

import kotlin.jvm.internal.Reflection;

public final class PushMessageFactory {

  public static final void sendRefreshInventory(final PushMessageSink sink, final Object producer) {
    String simpleName = Reflection.getOrCreateKotlinClass(producer.getClass()).getSimpleName();
    // An anonymous producer class has no simple name, so the tag falls back to the empty string.
    // Both middle fields are null and the priority is always HIGH.
    sink.deliver(new RefreshInventory(simpleName == null ? "" : simpleName, null, null, RefreshInventory.Priority.HIGH));
  }

  public static final void sendDefaultProfile(final PushMessageSink sink, final Object producer) {
    // Sends a profile refresh with no profile attached.
    sendProfile(sink, producer, null);
  }

  public static final void sendProfile(final PushMessageSink sink, final Object producer, final MyProfile profile) {
    String simpleName = Reflection.getOrCreateKotlinClass(producer.getClass()).getSimpleName();
    sink.deliver(new RefreshMyProfileMessage(simpleName == null ? "" : simpleName, null, null, profile));
  }
}
