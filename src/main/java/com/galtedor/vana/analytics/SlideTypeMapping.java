package com.galtedor.vana.analytics;

import com.galtedor.vana.model.badge.SlideProduct;

// Ordinal lookup table used when switching over slide types.
public final class SlideTypeMapping {
    /**
     * One slot per SlideType ordinal, filled when the class loads.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[SlideProduct.values().length];

    static {
        // Slide types not listed here stay 0, which matches no case in a switch on this table.
        $EnumSwitchMapping$0[SlideProduct.SLIDE_PREMIUM.ordinal()] = 1;
        $EnumSwitchMapping$0[SlideProduct.SLIDE_PLUS.ordinal()] = 2;
    }
}
