/*
 * Builds a lookup from Lifecycle.Event ordinal to a small case number: ON_START gives 1, ON_STOP
 * 2, ON_DESTROY 3, and every other event stays 0.
 */
package com.galtedor.vana.ui.home.aiDiscover.animation;

import androidx.lifecycle.Lifecycle;

public final class LifecycleSwitchMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[Lifecycle.Event.values().length];
        $EnumSwitchMapping$0 = mapping;
        mapping[Lifecycle.Event.ON_START.ordinal()] = 1;
        mapping[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        mapping[Lifecycle.Event.ON_DESTROY.ordinal()] = 3;
    }
}
