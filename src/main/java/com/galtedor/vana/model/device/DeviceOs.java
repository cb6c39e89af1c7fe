package com.galtedor.vana.model.device;

import com.google.gson.annotations.SerializedName;

/**
 * mobile OS types.
 */
public enum DeviceOs {
    /**
     * Wire codes are "AND" and "IOS"; toValue() must return the same strings.
     */
    @SerializedName("AND")
    ANDROID,

    @SerializedName("IOS")
    IOS;

    /**
     * If it is {@link #ANDROID}, the returning string is "AND".
     * For other cases, "IOS" is returned
     *
     * @return a {@link String }
     */
    public final String toValue() {
        // Any constant other than ANDROID maps to "IOS", so a new OS needs this changed.
        return (((DeviceOs.ANDROID) == this) ? "AND" : "IOS");
    }
}
