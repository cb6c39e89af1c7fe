/*
 * Event bus backed by a PublishSubject. Only subscribers present when post runs receive each
 * message, and earlier messages are never replayed.
 */
package com.galtedor.vana.bus.live;

import io.reactivex.Observable;

public final class LiveAfterMessageBus {

  private final io.reactivex.subjects.PublishSubject<LiveAfterMessageType> subject = io.reactivex.subjects.PublishSubject.create();

  public final Observable<LiveAfterMessageType> asObservable() {
    return subject;
  }

  public final void post(LiveAfterMessageType message) {
    subject.onNext(message);
  }
}
