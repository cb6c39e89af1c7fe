/*
 * Maps each UserInteractionTagType ordinal to a fixed case number: DOUBLE_HEART 1, HEART 2 and
 * BOOST 3. The numbers stay the same even if the enum's declaration order changes.
 */
package com.galtedor.vana.data.user.remote.response;

public final class InteractionTagMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[UserInteractionTagType.values().length];

    static {
        $EnumSwitchMapping$0[UserInteractionTagType.DOUBLE_HEART.ordinal()] = 1;
        $EnumSwitchMapping$0[UserInteractionTagType.HEART.ordinal()] = 2;
        $EnumSwitchMapping$0[UserInteractionTagType.BOOST.ordinal()] = 3;
    }
}
