/*
 * Maps InAppMessageEvent ordinals to case numbers, RECEIVED to 1 and DISMISSED to 2; any other
 * constant reads 0 and takes the default branch.
 */
package com.galtedor.vana.ui.chat;

import com.galtedor.vana.ui.InAppMessageEvents.InAppMessageEvent;

public final class ChatEventMapping {

    // Switch table indexed by EventStatus ordinal
    public static final int[] $EnumSwitchMapping$0 = new int[InAppMessageEvent.values().length];

    static {
        $EnumSwitchMapping$0[InAppMessageEvent.RECEIVED.ordinal()] = 1;
        $EnumSwitchMapping$0[InAppMessageEvent.DISMISSED.ordinal()] = 2;
    }

}
