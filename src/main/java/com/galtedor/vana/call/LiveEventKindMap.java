/*
 * Holds a lookup table indexed by LiveTriggerType ordinal: TARGET gives 1, TRIGGER gives 2, and
 * any other constant stays 0.
 */
package com.galtedor.vana.call;

import com.galtedor.vana.data.live.dataSrc.remote.dto.LiveTriggerType;

public final class LiveEventKindMap {
    public static final int[] $EnumSwitchMapping$0 = new int[LiveTriggerType.values().length];

    static {
        $EnumSwitchMapping$0[LiveTriggerType.TARGET.ordinal()] = 1;
        $EnumSwitchMapping$0[LiveTriggerType.TRIGGER.ordinal()] = 2;
    }
}
