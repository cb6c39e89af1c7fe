package com.galtedor.vana.model.chat;

/**
 * The type of a chat message.
 */
public enum ChatMessageType {
    /**
     * Kinds of chat message a conversation can hold.
     */
    VIBE_CHECK_COMPLETE,
    TEXT,
    MISSED_CALL;
}
