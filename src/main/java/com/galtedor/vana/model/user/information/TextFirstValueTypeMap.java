/*
 * Indexed by FormType ordinal with the opposite order: TEXT gives 1, SELECTION gives 2, and unset
 * entries remain 0.
 */
package com.galtedor.vana.model.user.information;

// Ordinal lookup table for switches over AbstractUserInfoFieldForm.FormType.
public final class TextFirstValueTypeMap {
    public static final int[] $EnumSwitchMapping$0 = new int[AbstractUserInfoFieldForm.FormType.values().length];

    static {
        $EnumSwitchMapping$0[AbstractUserInfoFieldForm.FormType.TEXT.ordinal()] = 1;
        $EnumSwitchMapping$0[AbstractUserInfoFieldForm.FormType.SELECTION.ordinal()] = 2;
    }
}
