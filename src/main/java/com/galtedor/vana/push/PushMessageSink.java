/*
 * Takes one PushMessage for delivery; PushMessageConsumer and the PushMessageFactory helpers both
 * feed it.
 */
package com.galtedor.vana.push;

import com.galtedor.vana.model.push.PushMessage;

public interface PushMessageSink {

  public void deliver(final PushMessage message);
}
