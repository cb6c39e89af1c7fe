package com.galtedor.vana.push;

import com.galtedor.vana.model.push.PushMessage;

import i.a.b0;

public interface PushMessageSource {

  /**
   * Emits only messages whose type matches the given one.
   */
  public b0<PushMessage> observe(final PushMessage.Type type);
}
