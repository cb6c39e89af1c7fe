/*
 * Maps InAppMessageEvent ordinals to case numbers: RECEIVED gives 1, DISMISSED 2, and any other
 * event 0.
 */
package com.galtedor.vana.ui.home.discover;

import com.galtedor.vana.ui.InAppMessageEvents.InAppMessageEvent;

public final class ReceivedDismissedSwitchMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized from values().length, so every event ordinal is a valid index.
        int[] mapping = new int[InAppMessageEvent.values().length];
        $EnumSwitchMapping$0 = mapping;
        mapping[InAppMessageEvent.RECEIVED.ordinal()] = 1;
        mapping[InAppMessageEvent.DISMISSED.ordinal()] = 2;
    }
}
