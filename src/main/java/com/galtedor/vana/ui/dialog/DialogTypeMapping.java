package com.galtedor.vana.ui.dialog;

/**
 * Maps VanaDialog.DialogType ordinals to switch cases 1 to 5. Any other type reads 0 and takes the
 * default branch.
 */
public final class DialogTypeMapping {

    // Switch table indexed by VanaDialog.DialogType ordinal
    public static final int[] $EnumSwitchMapping$0 = new int[VanaDialog.DialogType.values().length];

    static {
        // Case numbers follow the order of these lines, not the enum's own order.
        $EnumSwitchMapping$0[VanaDialog.DialogType.HYPER_MATCH.ordinal()] = 1;
        $EnumSwitchMapping$0[VanaDialog.DialogType.DOUBLE_HEART.ordinal()] = 2;
        $EnumSwitchMapping$0[VanaDialog.DialogType.DIRECT_MESSAGE_BEFORE_MATCH.ordinal()] = 3;
        $EnumSwitchMapping$0[VanaDialog.DialogType.RETURN_CALL.ordinal()] = 4;
        $EnumSwitchMapping$0[VanaDialog.DialogType.UNCOVER_LIKES_ME.ordinal()] = 5;
    }

}
