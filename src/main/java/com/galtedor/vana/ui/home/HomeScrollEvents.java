package com.galtedor.vana.ui.home;

import kotlin.Unit;

/**
 * Process-wide singleton that shares the home screen's scroll, app-bar and tap streams across
 * components. Its state lives as long as the class.
 */
public final class HomeScrollEvents {
   private static final i.a.e1.c<Float> scrollOffsets;
   private static final i.a.e1.c<Float> appBarOffsets;
   private static final i.a.b1.b<Unit> tapEvents;
   public static final HomeScrollEvents INSTANCE;

   /**
    * Only scroll offsets have an emit helper. App-bar offsets and taps are pushed through their
    * getters.
    */
   public final void emitScrollOffset(float offset) {
      scrollOffsets.onNext(offset);
   }

   public final i.a.e1.c<Float> getScrollOffsets() {
      return scrollOffsets;
   }

   public final i.a.e1.c<Float> getAppBarOffsets() {
      return appBarOffsets;
   }

   public final i.a.b1.b<Unit> getTapEvents() {
      return tapEvents;
   }

   private HomeScrollEvents() {
   }

   static {
      // INSTANCE is set first, but the streams are also static, so all callers see the same ones.
      INSTANCE = new HomeScrollEvents();
      scrollOffsets = i.a.e1.c.f();
      appBarOffsets = i.a.e1.c.f();
      tapEvents = i.a.b1.b.f();
   }
}
