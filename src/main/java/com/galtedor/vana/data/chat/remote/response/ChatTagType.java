/*
 * Lists chat tags by their dotted wire names, which Gson reads and writes through SerializedName.
 * Each constant also keeps the same string in id, so code can get the name without going through
 * Gson.
 */
package com.galtedor.vana.data.chat.remote.response;

import com.google.gson.annotations.SerializedName;

public enum ChatTagType {
    /**
     * The SerializedName value and the constructor argument must stay equal, or getId returns a
     * different string from the one Gson writes.
     */
    @SerializedName("chat.tags.unread") UNREAD("chat.tags.unread"),
    @SerializedName("interact.tags.double_heart") DOUBLE_HEART("interact.tags.double_heart"),
    @SerializedName("interact.tags.hyper_match") BOOST("interact.tags.hyper_match"),
    @SerializedName("chat.tags.new_match") NEW_MATCH("chat.tags.new_match"),
    @SerializedName("chat.tags.missed_call") MISSED_CALL("chat.tags.missed_call"),
    @SerializedName("chat.tags.new_dm_match") NEW_DM_MATCH("chat.tags.new_dm_match"),
    @SerializedName("match_call.tags.ui.chat.hide") MATCH_CHAT_UI_HIDE("match_call.tags.ui.chat.hide"),
    @SerializedName("new_match.tags.is_trigger") NEW_MATCH_TRIGGER("new_match.tags.is_trigger"),
    @SerializedName("match_call.tags.is_trigger") MATCH_CALL_TRIGGER("match_call.tags.is_trigger"),
    @SerializedName("return_call.tags.is_trigger") RETURN_CALL_TRIGGER("return_call.tags.is_trigger");

    /**
     * Set once in the constructor and final, so it always holds the wire name passed for that
     * constant.
     */
    private final String id;

    private ChatTagType(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }
}
