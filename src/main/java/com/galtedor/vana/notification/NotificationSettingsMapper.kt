/*
 * Converts the raw user metadata DTO into a ServerConfig, replacing each missing field with a
 * default instead of failing: false for flags, 0 for range bounds, an empty string for the chat
 * server URL. The server minimum version falls back to 0.0.0 when it cannot be parsed, which lets
 * every app version pass the minimum check.
 */
package com.galtedor.vana.notification

import com.galtedor.vana.data.meta.dto.RespUserMetadataDto
import com.galtedor.vana.model.config.ServerConfig
import de.skuzzle.semantic.Version
import org.threeten.bp.LocalDateTime
import timber.log.Timber

internal object NotificationSettingsMapper : io.reactivex.functions.Function<RespUserMetadataDto, ServerConfig> {

	override fun apply(dto: RespUserMetadataDto): ServerConfig {
		val version = try {
			Version.parseVersion(dto.androidVersionMin)
		} catch (e: Exception) {
			Timber.e("Invalid version from server '%s', using fallback %s", dto.androidVersionMin, NotificationManagerImpl.fallbackVersion)
			NotificationManagerImpl.fallbackVersion
		}
		val serverSystemTime = dto.systemCurrentTime ?: LocalDateTime.MIN
		val threshold = dto.safeMatchThreshold.orEmpty()
		// Each bound defaults on its own: min 30 with no max gives 30..0, an empty range.
		val ageRange = (dto.discoverSearchConditionsAgeMin ?: 0)..(dto.discoverSearchConditionsAgeMax ?: 0)
		val distanceRange = (dto.discoverSearchConditionsDistanceMin ?: 0)..(dto.discoverSearchConditionsDistanceMax ?: 0)
		val userOnline = dto.userViewOnlineEnabled ?: false
		val followerView = dto.interactViewFollowerEnabled ?: false
		val chatServer = dto.whisperUrl ?: ""
		// A missing list means no disabled types.
		val disabledTypes = dto.clientPushDisabledNotificationTypes?.map {
			requireNotNull(NotificationManagerImpl.kindToType[it]) { "No NotificationKindDto to NotificationType conversion rule is defined for: $it" }
		} ?: emptyList()
		val hasAppReviewed = dto.wroteAppReview ?: false
		val hasHeartSent = dto.sentHeart ?: false
		val hasTutorialSeen = dto.checkedVibe ?: false
		// True only for a present, non-empty agreement value.
		val hasNewServiceAgreed = dto.serviceAgreement?.isNotEmpty() ?: false
		val distanceVisibility = dto.distancePreferenceVisibility ?: false
		return ServerConfig.create(version, serverSystemTime, threshold, ageRange, distanceRange, userOnline, followerView, chatServer, disabledTypes, hasAppReviewed,
				hasHeartSent, hasTutorialSeen, hasNewServiceAgreed, distanceVisibility)
	}
}
