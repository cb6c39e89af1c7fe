/*
 * Gives each BillingPeriod a case number by ordinal: DAY 1, WEEK 2, MONTH 3, YEAR 4.
 */
package com.galtedor.vana.ui.billing.viewmodel;

import com.galtedor.vana.model.billing.BillingPeriod;

public final class SubscriptionPeriodMapping {

    // Switch table indexed by BillingPeriod ordinal
    public static final int[] $EnumSwitchMapping$0 = new int[BillingPeriod.values().length];

    static {
        // The array length comes from values(), so every constant has a slot. Constants added to
        // the enum later read 0.
        $EnumSwitchMapping$0[BillingPeriod.DAY.ordinal()] = 1;
        $EnumSwitchMapping$0[BillingPeriod.WEEK.ordinal()] = 2;
        $EnumSwitchMapping$0[BillingPeriod.MONTH.ordinal()] = 3;
        $EnumSwitchMapping$0[BillingPeriod.YEAR.ordinal()] = 4;
    }

}
