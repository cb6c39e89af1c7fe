/*
 * Maps each BillingPeriod constant to a small case number: DAY to 1, WEEK to 2, MONTH to 3 and
 * YEAR to 4.
 */
package com.galtedor.vana.ui.billing.viewmodel;

import com.galtedor.vana.model.billing.BillingPeriod;

public final class BillingPeriodMapping {

    // Switch table indexed by BillingPeriod ordinal
    public static final int[] $EnumSwitchMapping$0 = new int[BillingPeriod.values().length];

    static {
        // The table is filled from live ordinals when the class loads, so reordering the enum
        // keeps cases right. A constant not listed here reads 0.
        $EnumSwitchMapping$0[BillingPeriod.DAY.ordinal()] = 1;
        $EnumSwitchMapping$0[BillingPeriod.WEEK.ordinal()] = 2;
        $EnumSwitchMapping$0[BillingPeriod.MONTH.ordinal()] = 3;
        $EnumSwitchMapping$0[BillingPeriod.YEAR.ordinal()] = 4;
    }

}
