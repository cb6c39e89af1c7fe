/*
 * Two ordinal-indexed lookup tables let switch code map push categories and meta event types onto
 * the same case labels. Table 0 is indexed by PushCategory and table 1 by MetaEventType. Matching
 * kinds share a label: NEW_MATCH and INTERACT_V2_NEW_MATCH both resolve to 1, and UPDATE_CHATROOM
 * and CHAT_V2_UPDATE_CHATROOM both resolve to 4.
 */
package com.galtedor.vana.notification;

import com.galtedor.vana.data.meta.dto.MetaEventType;
import com.galtedor.vana.model.config.PushCategory;

/**
 * Ordinal to case lookups: InteractionType in table 0, MetaEventType in table 1; the four pairs
 * share labels 1 to 4, unlisted constants map to 0.
 */
public final class NotificationTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[PushCategory.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[PushCategory.NEW_MATCH.ordinal()] = 1;
        $EnumSwitchMapping$0[PushCategory.NEW_HEART.ordinal()] = 2;
        $EnumSwitchMapping$0[PushCategory.NEW_DOUBLE_HEART.ordinal()] = 3;
        $EnumSwitchMapping$0[PushCategory.UPDATE_CHATROOM.ordinal()] = 4;
        // Sized by MetaEventType rather than PushCategory, so each of its own ordinals is in
        // range.
        $EnumSwitchMapping$1 = new int[MetaEventType.values().length];
        $EnumSwitchMapping$1[MetaEventType.INTERACT_V2_NEW_MATCH.ordinal()] = 1;
        $EnumSwitchMapping$1[MetaEventType.INTERACT_V2_NEW_HEART.ordinal()] = 2;
        $EnumSwitchMapping$1[MetaEventType.INTERACT_V2_DOUBLE_HEART.ordinal()] = 3;
        $EnumSwitchMapping$1[MetaEventType.CHAT_V2_UPDATE_CHATROOM.ordinal()] = 4;
    }
}
