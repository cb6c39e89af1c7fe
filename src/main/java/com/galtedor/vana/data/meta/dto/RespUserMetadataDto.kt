/*
 * Models the user metadata that the server sends as one flat JSON object with dotted keys. Gson's
 * SerializedName maps each key onto one property. The properties cover minimum app versions, the
 * server clock, discover search bounds for age and distance, feature switches, push and VoIP
 * settings, and flags for what the user has already done.
 */
package com.galtedor.vana.data.meta.dto

import com.google.gson.annotations.SerializedName

import org.threeten.bp.LocalDateTime

/**
 * Every property is nullable. All but the last have a fallback default, which applies when the
 * object is built from Kotlin without that argument. distancePreferenceVisibility has no default,
 * so callers must always pass it.
 */
data class RespUserMetadataDto(
    @SerializedName("android.version.min") val androidVersionMin: String? = "",
    @SerializedName("ios.version.min") val iosVersionMin: String? = "",
    @SerializedName("system.current_time") val systemCurrentTime: LocalDateTime? = LocalDateTime.MIN,
    @SerializedName("safe_match.threshold") val safeMatchThreshold: List<List<Float>>? = emptyList(),
    @SerializedName("discover.search.conditions.age.min") val discoverSearchConditionsAgeMin: Int? = 0,
    @SerializedName("discover.search.conditions.age.max") val discoverSearchConditionsAgeMax: Int? = 0,
    @SerializedName("discover.search.conditions.distance.min") val discoverSearchConditionsDistanceMin: Int? = 0,
    @SerializedName("discover.search.conditions.distance.max") val discoverSearchConditionsDistanceMax: Int? = 0,
    @SerializedName("user.view.online.enabled") val userViewOnlineEnabled: Boolean? = false,
    @SerializedName("interact.view.follower.enabled") val interactViewFollowerEnabled: Boolean? = false,
    @SerializedName("android.launch.location") val androidLaunchLocation: String? = "",
    @SerializedName("ios.launch.location") val iosLaunchLocation: String? = "",
    @SerializedName("whisper.url") val whisperUrl: String? = "",
    @SerializedName("client.push.disabled_notification_types") val clientPushDisabledNotificationTypes: List<MetaEventType>? = emptyList(),
    @SerializedName("client.push.background_voip.enabled_time") val enableVoip: TimeRange? = TimeRange("11:00", "23:00"),
    @SerializedName("client.appreview.android.user_written") val wroteAppReview: Boolean? = false,
    @SerializedName("client.user.is_experienced_sending_heart") val sentHeart: Boolean? = false,
    @SerializedName("client.user.is_experienced_vibe_check") val checkedVibe: Boolean? = false,
    @SerializedName("client.service_agreement") val serviceAgreement: String? = "",
    @SerializedName("user.visibility.distance_preference") val distancePreferenceVisibility: Boolean?
) {
    // Empty, so that other code can attach extension functions to RespUserMetadataDto itself.
    companion object {}
}
