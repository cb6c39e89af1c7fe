/*
 * Two gender values that Gson reads and writes as "M" and "F" rather than as the constant names.
 */
package com.galtedor.vana.data.common.dto;

import com.google.gson.annotations.SerializedName;

public enum Gender {
    @SerializedName("M") MALE,
    @SerializedName("F") FEMALE
}
