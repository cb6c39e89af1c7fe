/*
 * Maps DAYS, WEEKS, MONTHS and YEARS, by ordinal, to branch numbers 1 to 4.
 */
package com.galtedor.vana.util.period;

import org.threeten.bp.temporal.ChronoUnit;

// ChronoUnit 값별 분기 번호 테이블
public final class ChronoUnitMapping {

    /**
     * Sized to every ChronoUnit; any other unit, such as HOURS, reads 0 and matches no numbered
     * branch.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ChronoUnit.values().length];

    static {
        $EnumSwitchMapping$0[ChronoUnit.DAYS.ordinal()] = 1;
        $EnumSwitchMapping$0[ChronoUnit.WEEKS.ordinal()] = 2;
        $EnumSwitchMapping$0[ChronoUnit.MONTHS.ordinal()] = 3;
        $EnumSwitchMapping$0[ChronoUnit.YEARS.ordinal()] = 4;
    }

    private ChronoUnitMapping() {}

}
