/*
 * Keeps one process-wide item height in a static field, starting at 120 dp converted to pixels,
 * and copies it into and out of a Bundle under a single key.
 */
package com.galtedor.vana.ui.home.aiDiscover.constant;

import android.os.Bundle;

import com.galtedor.vana.util.display.DisplayUtil;

public final class ItemHeightState {

    public static final ItemHeightState INSTANCE = new ItemHeightState();
    private static final int defaultItemHeight = DisplayUtil.dpIntToPx(120);
    private static int itemHeight = ItemHeightState.defaultItemHeight;

    private ItemHeightState() {
    }

    public final void restoreItemHeight(Bundle bundle) {
        // A null bundle leaves the current height unchanged.
        if (bundle == null) {
            return;
        }
        // A bundle without this key yields 0, which replaces the height.
        itemHeight = bundle.getInt("kSteItmHeight");
    }

    public final void saveItemHeight(Bundle outState) {
        outState.putInt("kSteItmHeight", itemHeight);
    }

}
