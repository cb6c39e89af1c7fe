/*
 * Read-only view of a search setting: enabled and active flags, a ratio and an integer range.
 */
package com.galtedor.vana.data.prefs;

import kotlin.ranges.IntRange;

public interface SearchPreferenceDefaults {

    boolean isEnabled();

    double getRatio();

    IntRange getRange();

    boolean isActive();
}
