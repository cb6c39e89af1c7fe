/*
 * Turns a peer profile's heart status into a single STATE entry for analytics.
 */
package com.galtedor.vana.analytics;

import com.galtedor.vana.analytics.event.AnalyticsParam;
import com.galtedor.vana.model.user.BasicPeerProfile;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class HeartStateMapper {
    public static final Map<AnalyticsParam, String> buildHeartState(BasicPeerProfile profile) {
        // Peer double-heart wins over my legacy double-heart, and with neither flag set the state
        // is HEART.
        String state = profile.isDoubleHeartedByPeer() ? "DOUBLE_HEARTED" : profile.isDoubleHeartedByMeLegacy() ? "DOUBLE_HEART" : "HEART";
        return MapsKt.mapOf(TuplesKt.to(AnalyticsParam.STATE, state));
    }
}
