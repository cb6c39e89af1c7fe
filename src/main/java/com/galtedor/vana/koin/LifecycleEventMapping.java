package com.galtedor.vana.koin;

import androidx.lifecycle.Lifecycle;

// Ordinal lookup table used when switching over lifecycle events.
public final class LifecycleEventMapping {
    /**
     * Sized from the enum at class load, so every Lifecycle.Event ordinal is a valid index.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Lifecycle.Event.values().length];

    static {
        // Events not listed here stay 0, which matches no case in a switch on this table.
        $EnumSwitchMapping$0[Lifecycle.Event.ON_START.ordinal()] = 1;
        $EnumSwitchMapping$0[Lifecycle.Event.ON_STOP.ordinal()] = 2;
    }
}
