/*
 * Holds two tables indexed by enum ordinal: one maps CustomisableIcon.IconType ASSET to 1 and
 * UNICODE to 2, the other maps user info FormType SELECTION to 1 and TEXT to 2.
 */
package com.galtedor.vana.ui.liveMatch;

import com.galtedor.vana.model.CustomisableIcon;
import com.galtedor.vana.model.user.information.AbstractUserInfoFieldForm;

/**
 * Ordinal lookup tables for when-expressions over icon types and user info input types.
 */
public final class IconTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[CustomisableIcon.IconType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[CustomisableIcon.IconType.ASSET.ordinal()] = 1;
        $EnumSwitchMapping$0[CustomisableIcon.IconType.UNICODE.ordinal()] = 2;
        // The second table is sized by FormType and filled in the same static block, so constants
        // without an entry keep 0.
        $EnumSwitchMapping$1 = new int[AbstractUserInfoFieldForm.FormType.values().length];
        $EnumSwitchMapping$1[AbstractUserInfoFieldForm.FormType.SELECTION.ordinal()] = 1;
        $EnumSwitchMapping$1[AbstractUserInfoFieldForm.FormType.TEXT.ordinal()] = 2;
    }
}
