package com.galtedor.vana.model.user;

import com.galtedor.vana.model.Gender;

// Ordinal lookup table for switches over Gender.
public final class GenderMapping {
    /**
     * Array sized by the Gender count; constants other than MALE and FEMALE stay 0, so they match
     * no case.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Gender.values().length];

    static {
        $EnumSwitchMapping$0[Gender.MALE.ordinal()] = 1;
        $EnumSwitchMapping$0[Gender.FEMALE.ordinal()] = 2;
    }
}
