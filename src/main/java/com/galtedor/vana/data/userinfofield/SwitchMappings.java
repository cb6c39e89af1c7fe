/*
 * Lookup tables indexed by enum ordinal that turn FieldsPurpose and ProfileSectionType constants
 * into small ints starting at 1.
 */
package com.galtedor.vana.data.userinfofield;

import com.galtedor.vana.data.user.dto.ProfileSectionType;

public final class SwitchMappings {
    /**
     * Sized by values().length, so every ordinal is a valid index. Constants not assigned below
     * keep Java's default 0; for example, a newly added FieldsPurpose constant maps to 0 rather
     * than 1 or 2.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[UserInfoFieldsRepository.FieldsPurpose.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        $EnumSwitchMapping$0[UserInfoFieldsRepository.FieldsPurpose.SIGN_UP.ordinal()] = 1;
        $EnumSwitchMapping$0[UserInfoFieldsRepository.FieldsPurpose.PROFILE_EDIT.ordinal()] = 2;
        // Each array is allocated before its entries are written; writing first would throw
        // NullPointerException. Tables 2 and 3 repeat tables 0 and 1 entry for entry. SIGN_UP maps
        // to 1 and PROFILE_INTRO to 3.
        $EnumSwitchMapping$1 = new int[ProfileSectionType.values().length];
        $EnumSwitchMapping$1[ProfileSectionType.PROFILE_KEYWORD.ordinal()] = 1;
        $EnumSwitchMapping$1[ProfileSectionType.PROFILE_BASIC.ordinal()] = 2;
        $EnumSwitchMapping$1[ProfileSectionType.PROFILE_INTRO.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[UserInfoFieldsRepository.FieldsPurpose.values().length];
        $EnumSwitchMapping$2[UserInfoFieldsRepository.FieldsPurpose.SIGN_UP.ordinal()] = 1;
        $EnumSwitchMapping$2[UserInfoFieldsRepository.FieldsPurpose.PROFILE_EDIT.ordinal()] = 2;
        $EnumSwitchMapping$3 = new int[ProfileSectionType.values().length];
        $EnumSwitchMapping$3[ProfileSectionType.PROFILE_KEYWORD.ordinal()] = 1;
        $EnumSwitchMapping$3[ProfileSectionType.PROFILE_BASIC.ordinal()] = 2;
        $EnumSwitchMapping$3[ProfileSectionType.PROFILE_INTRO.ordinal()] = 3;
    }
}
