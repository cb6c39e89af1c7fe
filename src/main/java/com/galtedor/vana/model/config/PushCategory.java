/*
 * Groups push message types into categories, each holding the PushMessage.Type values it covers.
 * NEW_MATCH is the only category with two sources.
 */
package com.galtedor.vana.model.config;

import com.galtedor.vana.model.push.PushMessage;

import java.util.List;

import kotlin.collections.CollectionsKt;

public enum PushCategory {
    NEW_MATCH(CollectionsKt.listOf(PushMessage.Type.MATCHED, PushMessage.Type.FACE_MERGE)),
    NEW_HEART(CollectionsKt.listOf(PushMessage.Type.HEARTED)),
    NEW_DOUBLE_HEART(CollectionsKt.listOf(PushMessage.Type.DOUBLE_HEARTED)),
    UPDATE_CHATROOM(CollectionsKt.listOf(PushMessage.Type.TEXT_MESSAGE));


    private final List<PushMessage.Type> pushSources;

    /**
     * Returns the one list built for each constant, shared by every caller.
     */
    public final List<PushMessage.Type> getPushSources() {
        return this.pushSources;
    }

    private PushCategory(final List<PushMessage.Type> pushSources) {
        this.pushSources = pushSources;
    }
}
