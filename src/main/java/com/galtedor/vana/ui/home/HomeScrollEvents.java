/*
 * Holds a single process-wide set of hot streams for scroll offsets, app-bar offsets and tap
 * events. Producers push values in, and subscribers receive only the values emitted after they
 * subscribe. Only scroll offsets have an emit helper, so the other two streams are fed through
 * their getters.
 */
package com.galtedor.vana.ui.home;

import kotlin.Unit;

public final class HomeScrollEvents {
   private static final io.reactivex.subjects.PublishSubject<Float> scrollOffsets;
   private static final io.reactivex.subjects.PublishSubject<Float> appBarOffsets;
   /**
    * As a Flowable source, the tap stream follows backpressure rules, while the two subjects do
    * not.
    */
   private static final io.reactivex.processors.PublishProcessor<Unit> tapEvents;
   public static final HomeScrollEvents INSTANCE;

   public final void emitScrollOffset(float offset) {
      scrollOffsets.onNext(offset);
   }

   public final io.reactivex.subjects.PublishSubject<Float> getScrollOffsets() {
      return scrollOffsets;
   }

   public final io.reactivex.subjects.PublishSubject<Float> getAppBarOffsets() {
      return appBarOffsets;
   }

   public final io.reactivex.processors.PublishProcessor<Unit> getTapEvents() {
      return tapEvents;
   }

   private HomeScrollEvents() {
   }

   static {
      // INSTANCE is created before the streams, but the private constructor touches none of them,
      // so this order is harmless.
      INSTANCE = new HomeScrollEvents();
      scrollOffsets = io.reactivex.subjects.PublishSubject.create();
      appBarOffsets = io.reactivex.subjects.PublishSubject.create();
      tapEvents = io.reactivex.processors.PublishProcessor.create();
   }
}
