/*
 * Sign-in providers. Each constant carries the same lowercase string twice: once as its Gson wire
 * name and once as value. getValue returns that value for code that needs the text outside JSON.
 */
package com.galtedor.vana.data.user.dto;

import com.google.gson.annotations.SerializedName;

public enum LoginProvider {
    @SerializedName("facebook")
    FACEBOOK("facebook"),

    @SerializedName("google")
    GOOGLE("google"),

    @SerializedName("test")
    TEST("test"),

    @SerializedName("phone_number")
    PHONE_NUMBER("phone_number");

    private final String value;

    public final String getValue() {
        return this.value;
    }

    LoginProvider(String value) {
        this.value = value;
    }
}
