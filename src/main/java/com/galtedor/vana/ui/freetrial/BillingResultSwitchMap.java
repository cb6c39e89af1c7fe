/*
 * Gives four BillingResultCode values the case numbers 1 to 4 by ordinal; every other code keeps
 * 0.
 */
package com.galtedor.vana.ui.freetrial;

import com.galtedor.vana.ui.billing.viewmodel.BillingResultCode;

// Ordinal lookup table for switching on purchase result codes.
public final class BillingResultSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized from values(), so every code's ordinal is a valid index and unlisted codes read 0.
        int[] mapping = new int[BillingResultCode.values().length];
        mapping[BillingResultCode.USER_CANCELED.ordinal()] = 1;
        mapping[BillingResultCode.OK.ordinal()] = 2;
        mapping[BillingResultCode.BILLING_UNAVAILABLE.ordinal()] = 3;
        mapping[BillingResultCode.ALREADY_SUBS.ordinal()] = 4;
        $EnumSwitchMapping$0 = mapping;
    }
}
