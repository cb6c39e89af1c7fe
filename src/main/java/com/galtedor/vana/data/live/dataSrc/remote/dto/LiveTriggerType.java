/*
 * Lists the two live trigger kinds, which Gson maps from the JSON strings "target" and "trigger".
 */
package com.galtedor.vana.data.live.dataSrc.remote.dto;

import com.google.gson.annotations.SerializedName;

public enum LiveTriggerType {
    @SerializedName("target")
    TARGET,

    @SerializedName("trigger")
    TRIGGER
}
