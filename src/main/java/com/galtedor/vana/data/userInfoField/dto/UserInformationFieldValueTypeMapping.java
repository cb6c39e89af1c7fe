/*
 * Holds two identical lookup tables from UserInformationFieldValueTypeDto ordinals to case
 * numbers: SELECTION is 1 and TEXT is 2. Any constant not assigned here stays 0.
 */
package com.galtedor.vana.data.userInfoField.dto;

public final class UserInformationFieldValueTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[UserInformationFieldValueTypeDto.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[UserInformationFieldValueTypeDto.SELECTION.ordinal()] = 1;
        $EnumSwitchMapping$0[UserInformationFieldValueTypeDto.TEXT.ordinal()] = 2;
        // Sized and filled with the same pairs as the first table, so both give identical case
        // numbers.
        $EnumSwitchMapping$1 = new int[UserInformationFieldValueTypeDto.values().length];
        $EnumSwitchMapping$1[UserInformationFieldValueTypeDto.SELECTION.ordinal()] = 1;
        $EnumSwitchMapping$1[UserInformationFieldValueTypeDto.TEXT.ordinal()] = 2;
    }

}
