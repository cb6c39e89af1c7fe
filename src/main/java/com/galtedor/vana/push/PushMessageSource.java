/*
 * Exposes an Observable of PushMessage values for a given message type.
 */
package com.galtedor.vana.push;

import com.galtedor.vana.model.push.PushMessage;

import io.reactivex.Observable;

public interface PushMessageSource {

  public Observable<PushMessage> observe(final PushMessage.Type type);
}
