/*
 * RxJava Action that, when run, records the stored id as first seen in the shared ReadStateTracker
 * instance.
 */
package com.galtedor.vana.data.interaction;

import com.galtedor.vana.tracker.ReadStateTracker;

final class HeartCompleteAction implements io.reactivex.functions.Action {
    final String id;

    @Override
    public final void run() {
        ReadStateTracker.instance.markFirstSeen(id);
    }

    HeartCompleteAction(String id) {
        this.id = id;
    }
}
