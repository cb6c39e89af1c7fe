/*
 * Lists chat tags by their string IDs. Gson maps each constant through @SerializedName, and getId
 * returns the same string that the annotation holds.
 */
package com.galtedor.vana.model.chat;

import com.google.gson.annotations.SerializedName;

public enum ChatTag {
    @SerializedName("chat.tags.unread")
    UNREAD("chat.tags.unread"),
    @SerializedName("interact.tags.double_heart")
    DOUBLE_HEART("interact.tags.double_heart"),
    /**
     * The constant name BOOST differs from its wire value, which says hyper_match.
     */
    @SerializedName("interact.tags.hyper_match")
    BOOST("interact.tags.hyper_match"),
    @SerializedName("chat.tags.new_match")
    NEW_MATCH("chat.tags.new_match"),
    @SerializedName("chat.tags.missed_call")
    MISSED_CALL("chat.tags.missed_call"),
    @SerializedName("chat.tags.new_dm_match")
    NEW_DM_MATCH("chat.tags.new_dm_match"),
    @SerializedName("match_call.tags.ui.chat.hide")
    MATCH_CHAT_UI_HIDE("match_call.tags.ui.chat.hide"),
    @SerializedName("new_match.tags.is_trigger")
    NEW_MATCH_TRIGGER("new_match.tags.is_trigger"),
    @SerializedName("match_call.tags.is_trigger")
    MATCH_CALL_TRIGGER("match_call.tags.is_trigger"),
    @SerializedName("return_call.tags.is_trigger")
    RETURN_CALL_TRIGGER("return_call.tags.is_trigger"),
    /**
     * UNKNOWN is bound only to the empty string, not to every unlisted value.
     */
    @SerializedName("")
    UNKNOWN("");

    public final String getId() {
        return this.id;
    }

    private ChatTag(String id) {
        this.id = id;
    }

    private final String id;
}
