/*
 * Turns RecyclerView scroll events into ScrollDirection callbacks, invoking the supplied function
 * once for each scroll event that has a nonzero vertical delta.
 */
package com.galtedor.vana.ui.home.match.main;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScrollDirectionListener extends RecyclerView.OnScrollListener {
   @NonNull
   private final Function1<ScrollDirection, Unit> callback;

   @Override
   public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
      super.onScrolled(view, dx, dy);
      ScrollDirection direction = null;
      // A positive dy reports UP and a negative one DOWN; a dy of zero, as in a purely horizontal
      // scroll, invokes nothing.
      if(dy > 0) {
         direction = ScrollDirection.UP;
         callback.invoke(direction);
      } else if(dy < 0) {
         direction = ScrollDirection.DOWN;
         callback.invoke(direction);
      }

   }

   @SuppressWarnings("unchecked")
   public ScrollDirectionListener(@NonNull Function1<? super ScrollDirection, Unit> callback) {
      super();
      // The cast narrows the wildcard type; it holds because the function only ever receives
      // ScrollDirection values here.
      this.callback = (Function1<ScrollDirection, Unit>) callback;
   }
}
