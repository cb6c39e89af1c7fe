/*
 * Holds two case tables read by ordinal: for ProductType only SUBSCRIPTION maps to 1, and for
 * ItemType BOOST, DOUBLE_HEART, RE_CALL and EXPRESS_DM map to 1 through 4.
 */
package com.galtedor.vana.ui.billing.viewmodel;

import com.galtedor.vana.model.billing.ProductType;
import com.galtedor.vana.model.badge.ItemType;

public final class ProductTypeMapping {

    // Switch tables indexed by ProductType and ItemType ordinals
    public static final int[] $EnumSwitchMapping$0 = new int[ProductType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[ProductType.SUBSCRIPTION.ordinal()] = 1;
        // The array is created here before the writes that follow, and any ItemType not listed
        // reads 0.
        $EnumSwitchMapping$1 = new int[ItemType.values().length];
        $EnumSwitchMapping$1[ItemType.BOOST.ordinal()] = 1;
        $EnumSwitchMapping$1[ItemType.DOUBLE_HEART.ordinal()] = 2;
        $EnumSwitchMapping$1[ItemType.RE_CALL.ordinal()] = 3;
        $EnumSwitchMapping$1[ItemType.EXPRESS_DM.ordinal()] = 4;
    }

}
