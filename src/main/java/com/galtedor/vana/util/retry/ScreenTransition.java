/*
 * Pairs of enter and exit animation resources for screen transitions. UP_TO_HOLD slides the
 * incoming screen up while the current one holds still, and HOLD_TO_DOWN keeps the screen behind
 * still while the top one slides out downward.
 */
package com.galtedor.vana.util.retry;

import com.galtedor.vana.R;

public enum ScreenTransition {
    UP_TO_HOLD(R.anim.anim_slide_in_up, R.anim.anim_hold),
    HOLD_TO_DOWN(R.anim.anim_hold, R.anim.anim_slide_out_down);

    /**
     * Animation resource id for the screen that is appearing.
     */
    private final int enter;
    /**
     * Animation resource id for the screen that is leaving.
     */
    private final int exit;

    private ScreenTransition(int enter, int exit) {
        this.enter = enter;
        this.exit = exit;
    }

    public final int getEnter() {
        return this.enter;
    }

    public final int getExit() {
        return this.exit;
    }
}
