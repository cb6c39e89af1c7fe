/*
 * Implements the notification repository over MetaApi: reads fetch the metadata and map it to
 * ServerConfig, while each setter forwards one flag or value to a data-source call and returns its
 * Completable. The two companion maps translate between PushCategory and MetaEventType, one for
 * each direction; isSupported compares the app version string against the server's minimum.
 */
package com.galtedor.vana.notification

import com.galtedor.vana.data.meta.dto.MetaEventType
import com.galtedor.vana.data.metasetting.MetaApi
import com.galtedor.vana.model.config.PushCategory
import com.galtedor.vana.model.config.ServerConfig
import de.skuzzle.semantic.Version
import io.reactivex.Single
import timber.log.Timber

internal class NotificationManagerImpl(
	private val dataSource: MetaApi,
	private val appVersion: String
) : MetadataRepository {
	companion object {
		val fallbackVersion = Version.parseVersion("0.0.0")

		@Suppress("DefaultLocale")
		private fun Version.toPlainVersion(): Version {
			val String = "${major}.${minor}.${patch}"
			return Version.parseVersion(String)
		}

		/**
		 * The when has no else branch, so a new PushCategory constant fails to compile until it is
		 * mapped here.
		 */
		private val typeToKind = PushCategory.values().associate { type ->
			type to when (type) {
				PushCategory.NEW_MATCH -> MetaEventType.INTERACT_V2_NEW_MATCH
				PushCategory.NEW_HEART -> MetaEventType.INTERACT_V2_NEW_HEART
				PushCategory.NEW_DOUBLE_HEART -> MetaEventType.INTERACT_V2_DOUBLE_HEART
				PushCategory.UPDATE_CHATROOM -> MetaEventType.CHAT_V2_UPDATE_CHATROOM
			}
		}

		internal val kindToType = MetaEventType.values().associate { dto ->
			dto to when (dto) {
				MetaEventType.INTERACT_V2_NEW_MATCH -> PushCategory.NEW_MATCH
				MetaEventType.INTERACT_V2_NEW_HEART -> PushCategory.NEW_HEART
				MetaEventType.INTERACT_V2_DOUBLE_HEART -> PushCategory.NEW_DOUBLE_HEART
				MetaEventType.CHAT_V2_UPDATE_CHATROOM -> PushCategory.UPDATE_CHATROOM
			}
		}
	}

	private fun loadSettings(refresh: Boolean) = dataSource.fetchMetaInfo(refresh)
			.map(NotificationSettingsMapper)

	private fun PushCategory.toKindDto() =
			requireNotNull(typeToKind[this]) { "No NotificationType to NotificationKindDto conversion rule is defined for: $this" }

	override fun setEnabled(enabled: Boolean) = dataSource.setWroteAppReview(enabled)

	override fun observeTypes() = loadSettings(false)
			.flatMapObservable(NotificationTypeFlattener)

	override fun setPreviewEnabled(enabled: Boolean) = dataSource.setSentHeart(enabled)

	override fun setVibrationEnabled(enabled: Boolean) = dataSource.setCheckedVibe(enabled)

	override fun get(refresh: Boolean): Single<ServerConfig> = loadSettings(refresh)

	/**
	 * The categories passed in are sent as the disabled list, in the caller's order; an empty
	 * collection sends an empty list.
	 */
	override fun setEnabledTypes(types: Collection<PushCategory>) = types
			.map { it.toKindDto() }
			.let { dataSource.setDisabledNotificationTypes(it) }


	override fun isSupported() = loadSettings(false)
			.map { settings ->
				val currentVersion = try {
					Version.parseVersion(appVersion)
				} catch (ex: Version.VersionFormatException) {  // No crash on malformed version
					Timber.e(ex, "Unexpected version name format: %s", appVersion)
					Version.ZERO
				}
				// Pre-release versions are reduced to plain major.minor.patch before being
				// compared with the minimum.
				val effectiveVersion = if (currentVersion.isPreRelease) {
					currentVersion.toPlainVersion()
				} else {
					currentVersion
				}
				// Example: appVersion 2.3.1-beta is compared as plain 2.3.1, so a minimum of 2.3.1
				// gives true, where the pre-release itself ranks below 2.3.1; a malformed version
				// becomes 0.0.0 and passes only a 0.0.0 minimum.
				settings.minVersion!!.isLowerThanOrEqualTo(effectiveVersion)
			}

	override fun muteChatRoom(chatRoomId: String) = dataSource.setServiceAgreement(chatRoomId)
}
