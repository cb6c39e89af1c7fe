/*
 * RxJava Action that, when run, marks the stored id as read in the shared ReadStateTracker
 * instance.
 */
package com.galtedor.vana.data.interaction;

import com.galtedor.vana.tracker.ReadStateTracker;

final class DoubleHeartCompleteAction implements io.reactivex.functions.Action {
    final String id;

    @Override
    public final void run() {
        ReadStateTracker.instance.markRead(id);
    }

    DoubleHeartCompleteAction(String id) {
        this.id = id;
    }
}
