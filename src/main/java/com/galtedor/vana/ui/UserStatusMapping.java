/*
 * Maps each listed PunishmentStatus, by its ordinal, to a branch number from 1 to 3.
 */
package com.galtedor.vana.ui;

import com.galtedor.vana.model.user.PunishmentStatus;

// UserStatus 값별 분기 번호 테이블
public final class UserStatusMapping {

    /**
     * Sized to every constant, so any unlisted status reads 0, meaning none of the numbered
     * branches.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[PunishmentStatus.values().length];

    static {
        $EnumSwitchMapping$0[PunishmentStatus.PROCESSING.ordinal()] = 1;
        $EnumSwitchMapping$0[PunishmentStatus.SUSPENDED.ordinal()] = 2;
        $EnumSwitchMapping$0[PunishmentStatus.BANNED.ordinal()] = 3;
    }

    private UserStatusMapping() {}

}
