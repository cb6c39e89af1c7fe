/*
 * Maps four versioned event-type strings to constants through SerializedName. A constant's name
 * need not match its wire string: INTERACT_V2_DOUBLE_HEART reads "interact.v2.new_double_heart".
 */
package com.galtedor.vana.data.meta.dto;

import com.google.gson.annotations.SerializedName;

public enum MetaEventType {
    @SerializedName("interact.v2.new_match")
    INTERACT_V2_NEW_MATCH,
    @SerializedName("interact.v2.new_heart")
    INTERACT_V2_NEW_HEART,
    @SerializedName("interact.v2.new_double_heart")
    INTERACT_V2_DOUBLE_HEART,
    @SerializedName("chat.v2.update_chatroom")
    CHAT_V2_UPDATE_CHATROOM
}
