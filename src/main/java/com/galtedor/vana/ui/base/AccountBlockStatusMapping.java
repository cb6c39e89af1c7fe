/*
 * Maps SUSPENDED and BLOCKED, by ordinal, to branch numbers 1 and 2.
 */
package com.galtedor.vana.ui.base;

import com.galtedor.vana.model.push.command.AccountBlockStatusChanged;

// AccountBlockStatusChanged.Status 값별 분기 번호 테이블
public final class AccountBlockStatusMapping {

    /**
     * Sized to every Status constant; any other status reads 0 and matches neither numbered
     * branch.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[AccountBlockStatusChanged.Status.values().length];

    static {
        $EnumSwitchMapping$0[AccountBlockStatusChanged.Status.SUSPENDED.ordinal()] = 1;
        $EnumSwitchMapping$0[AccountBlockStatusChanged.Status.BLOCKED.ordinal()] = 2;
    }

    private AccountBlockStatusMapping() {}

}
