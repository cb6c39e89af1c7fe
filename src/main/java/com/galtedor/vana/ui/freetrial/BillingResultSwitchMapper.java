package com.galtedor.vana.ui.freetrial;

import com.galtedor.vana.ui.billing.viewmodel.PurchaseResultCode;

// Ordinal lookup table for switching on purchase result codes.
public final class BillingResultSwitchMapper {
    /**
     * Indexed by ordinal; codes not listed map to 0, which matches no case. Reordering the enum
     * needs no change here because the table is rebuilt from the enum.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PurchaseResultCode.values().length];
        mapping[PurchaseResultCode.USER_CANCELED.ordinal()] = 1;
        mapping[PurchaseResultCode.OK.ordinal()] = 2;
        mapping[PurchaseResultCode.BILLING_UNAVAILABLE.ordinal()] = 3;
        mapping[PurchaseResultCode.ALREADY_SUBS.ordinal()] = 4;
        $EnumSwitchMapping$0 = mapping;
    }
}
