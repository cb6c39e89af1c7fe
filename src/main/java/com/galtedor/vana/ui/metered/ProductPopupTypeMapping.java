/*
 * Numbers HYPER_MATCH, DOUBLE_HEART, RE_CALL and DIRECT_MSG 1 to 4 by ordinal. The three slide
 * popup types read 0.
 */
package com.galtedor.vana.ui.metered;

import com.galtedor.vana.ui.freetrial.ProductPopupType;

// Ordinal lookup table for switching on product popup types.
public final class ProductPopupTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // One entry per popup type, so every ordinal indexes safely.
        int[] mapping = new int[ProductPopupType.values().length];
        mapping[ProductPopupType.HYPER_MATCH.ordinal()] = 1;
        mapping[ProductPopupType.DOUBLE_HEART.ordinal()] = 2;
        mapping[ProductPopupType.RE_CALL.ordinal()] = 3;
        mapping[ProductPopupType.DIRECT_MSG.ordinal()] = 4;
        $EnumSwitchMapping$0 = mapping;
    }
}
