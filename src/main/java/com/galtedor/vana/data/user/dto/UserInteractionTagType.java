/*
 * Maps interaction tag strings from JSON to constants. BOOST reads "interact.tags.hyper_match", so
 * its name differs from its wire value.
 */
package com.galtedor.vana.data.user.dto;

import com.google.gson.annotations.SerializedName;

public enum UserInteractionTagType {
    @SerializedName("interact.tags.double_heart")
    DOUBLE_HEART,

    @SerializedName("interact.tags.heart")
    HEART,

    @SerializedName("interact.tags.hyper_match")
    BOOST;

}
