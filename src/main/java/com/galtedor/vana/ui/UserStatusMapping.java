package com.galtedor.vana.ui;

import com.galtedor.vana.model.user.UserStatus;

// UserStatus 값별 분기 번호 테이블
public final class UserStatusMapping {

    /**
     * Statuses not set below map to 0, which a switch treats as its default case.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[UserStatus.values().length];

    static {
        $EnumSwitchMapping$0[UserStatus.PROCESSING.ordinal()] = 1;
        $EnumSwitchMapping$0[UserStatus.SUSPENDED.ordinal()] = 2;
        $EnumSwitchMapping$0[UserStatus.BANNED.ordinal()] = 3;
    }

    private UserStatusMapping() {}

}
