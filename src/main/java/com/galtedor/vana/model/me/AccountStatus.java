/*
 * Account states that Gson reads from one-letter values such as "B".
 */
package com.galtedor.vana.model.me;

import com.google.gson.annotations.SerializedName;

public enum AccountStatus {
    @SerializedName("P") PROCESSING,
    @SerializedName("I") PAUSE,
    @SerializedName("B") BANNED,
}
