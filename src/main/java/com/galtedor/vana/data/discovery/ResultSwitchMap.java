/*
 * Maps each GeneralResponseDto.Result constant, by ordinal, to a switch case number: SUCCESS gives
 * 1 and FAIL gives 2.
 */
package com.galtedor.vana.data.discovery;

import com.galtedor.vana.data.common.dto.GeneralResponseDto;

public final class ResultSwitchMap {
    /**
     * Sized to the enum's constant count, so any unmapped constant reads as 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[GeneralResponseDto.Result.values().length];

    static {
        $EnumSwitchMapping$0[GeneralResponseDto.Result.SUCCESS.ordinal()] = 1;
        $EnumSwitchMapping$0[GeneralResponseDto.Result.FAIL.ordinal()] = 2;
    }
}
