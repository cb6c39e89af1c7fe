/*
 * Lets a BasicPeerProfile build its heart-state analytics map through HeartStateMapper.
 */
package com.galtedor.vana.analytics

import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.model.user.BasicPeerProfile

fun BasicPeerProfile.buildHeartState(): Map<AnalyticsParam, String> = HeartStateMapper.buildHeartState(this)
