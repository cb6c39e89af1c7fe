/*
 * Indexed by Lifecycle.Event ordinal: ON_START gives 1, ON_STOP gives 2, and every other event
 * stays 0.
 */
package com.galtedor.vana.net;

import androidx.lifecycle.Lifecycle;

// Ordinal lookup table for switches over Lifecycle.Event.
public final class LifecycleSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[Lifecycle.Event.values().length];

    static {
        $EnumSwitchMapping$0[Lifecycle.Event.ON_START.ordinal()] = 1;
        $EnumSwitchMapping$0[Lifecycle.Event.ON_STOP.ordinal()] = 2;
    }
}
