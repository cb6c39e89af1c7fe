/*
 * Gender preference with two checks: BOTH makes both true, and UNDEFINED makes both false.
 */
package com.galtedor.vana.model.user;

public enum PreferredGender {
    MEN, WOMEN, BOTH, UNDEFINED;

    public final boolean preferMan() {
        return this == MEN || this == BOTH;
    }

    public final boolean preferWoman() {
        return this == WOMEN || this == BOTH;
    }
}
