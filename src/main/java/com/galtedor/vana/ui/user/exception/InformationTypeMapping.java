package com.galtedor.vana.ui.user.exception;

import com.galtedor.vana.model.user.information.UserInfoField;

public final class InformationTypeMapping {
    /**
     * Indexed by UserInfoField ordinal; only BIO maps to 1, every other constant stays 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[UserInfoField.values().length];

    static {
        $EnumSwitchMapping$0[UserInfoField.BIO.ordinal()] = 1;
    }
}
