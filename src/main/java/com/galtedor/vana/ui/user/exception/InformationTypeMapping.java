package com.galtedor.vana.ui.user.exception;

import com.galtedor.vana.model.user.information.UserInformationType;

public final class InformationTypeMapping {
    /**
     * Indexed by UserInformationType ordinal; only BIO maps to 1, every other constant stays 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[UserInformationType.values().length];

    static {
        $EnumSwitchMapping$0[UserInformationType.BIO.ordinal()] = 1;
    }
}
