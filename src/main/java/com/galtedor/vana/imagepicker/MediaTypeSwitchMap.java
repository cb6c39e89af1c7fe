/*
 * Holds three ordinal-indexed tables that turn a MediaType into a switch case number. Each table
 * gives ALL case 1.
 */
package com.galtedor.vana.imagepicker;

public final class MediaTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[MediaType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        $EnumSwitchMapping$0[MediaType.ALL.ordinal()] = 1;
        $EnumSwitchMapping$0[MediaType.IMAGE.ordinal()] = 2;
        $EnumSwitchMapping$0[MediaType.VIDEO.ordinal()] = 3;
        // The second and third tables swap the order of the first. Here VIDEO maps to 2 and IMAGE
        // to 3, whereas the first table gives IMAGE 2 and VIDEO 3.
        $EnumSwitchMapping$1 = new int[MediaType.values().length];
        $EnumSwitchMapping$1[MediaType.ALL.ordinal()] = 1;
        $EnumSwitchMapping$1[MediaType.VIDEO.ordinal()] = 2;
        $EnumSwitchMapping$1[MediaType.IMAGE.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[MediaType.values().length];
        $EnumSwitchMapping$2[MediaType.ALL.ordinal()] = 1;
        $EnumSwitchMapping$2[MediaType.VIDEO.ordinal()] = 2;
        $EnumSwitchMapping$2[MediaType.IMAGE.ordinal()] = 3;
    }
}
