/*
 * Fills two arrays indexed by MediaType ordinal and sized to the enum, setting IMAGE to 1 and
 * VIDEO to 2 in each; entries for any other value stay 0.
 */
package com.galtedor.vana.ui.profile;

import com.galtedor.vana.imagepicker.MediaType;

// Ordinal-to-case tables used by switches over MediaType
public final class ProfileMediaTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[MediaType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[MediaType.IMAGE.ordinal()] = 1;
        $EnumSwitchMapping$0[MediaType.VIDEO.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[MediaType.values().length];
        $EnumSwitchMapping$1[MediaType.IMAGE.ordinal()] = 1;
        $EnumSwitchMapping$1[MediaType.VIDEO.ordinal()] = 2;
    }
}
