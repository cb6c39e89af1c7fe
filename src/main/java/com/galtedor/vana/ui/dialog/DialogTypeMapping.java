package com.galtedor.vana.ui.dialog;

/**
 * Maps ItemPopupLauncher.PopupItemType ordinals to switch cases 1 to 5. Any other type reads 0 and takes the
 * default branch.
 */
public final class DialogTypeMapping {

    // Switch table indexed by ItemPopupLauncher.PopupItemType ordinal
    public static final int[] $EnumSwitchMapping$0 = new int[ItemPopupLauncher.PopupItemType.values().length];

    static {
        // Case numbers follow the order of these lines, not the enum's own order.
        $EnumSwitchMapping$0[ItemPopupLauncher.PopupItemType.HYPER_MATCH.ordinal()] = 1;
        $EnumSwitchMapping$0[ItemPopupLauncher.PopupItemType.DOUBLE_HEART.ordinal()] = 2;
        $EnumSwitchMapping$0[ItemPopupLauncher.PopupItemType.DIRECT_MESSAGE_BEFORE_MATCH.ordinal()] = 3;
        $EnumSwitchMapping$0[ItemPopupLauncher.PopupItemType.RETURN_CALL.ordinal()] = 4;
        $EnumSwitchMapping$0[ItemPopupLauncher.PopupItemType.UNCOVER_LIKES_ME.ordinal()] = 5;
    }

}
