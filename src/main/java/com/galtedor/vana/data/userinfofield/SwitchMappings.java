package com.galtedor.vana.data.userinfofield;

import com.galtedor.vana.data.user.dto.ProfileSection;

public final class SwitchMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[UserInfoFieldRepository.EntryPoint.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        $EnumSwitchMapping$0[UserInfoFieldRepository.EntryPoint.SIGN_UP.ordinal()] = 1;
        $EnumSwitchMapping$0[UserInfoFieldRepository.EntryPoint.PROFILE_EDIT.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[ProfileSection.values().length];
        $EnumSwitchMapping$1[ProfileSection.PROFILE_KEYWORD.ordinal()] = 1;
        $EnumSwitchMapping$1[ProfileSection.PROFILE_BASIC.ordinal()] = 2;
        $EnumSwitchMapping$1[ProfileSection.PROFILE_INTRO.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[UserInfoFieldRepository.EntryPoint.values().length];
        $EnumSwitchMapping$2[UserInfoFieldRepository.EntryPoint.SIGN_UP.ordinal()] = 1;
        $EnumSwitchMapping$2[UserInfoFieldRepository.EntryPoint.PROFILE_EDIT.ordinal()] = 2;
        $EnumSwitchMapping$3 = new int[ProfileSection.values().length];
        $EnumSwitchMapping$3[ProfileSection.PROFILE_KEYWORD.ordinal()] = 1;
        $EnumSwitchMapping$3[ProfileSection.PROFILE_BASIC.ordinal()] = 2;
        $EnumSwitchMapping$3[ProfileSection.PROFILE_INTRO.ordinal()] = 3;
    }
}
