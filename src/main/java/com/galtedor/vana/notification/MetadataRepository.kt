/*
 * Declares the notification and server-settings operations; the companion create builds the
 * MetaApi-backed implementation and binds the app version string that isSupported checks.
 */
package com.galtedor.vana.notification

import com.galtedor.vana.data.metasetting.MetaApi
import com.galtedor.vana.model.config.PushCategory
import com.galtedor.vana.model.config.ServerConfig
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface MetadataRepository {
    companion object NotificationServiceFactory {
        fun create(dataSource: MetaApi, appVersion: String): MetadataRepository = NotificationManagerImpl(dataSource, appVersion)
    }

    fun setEnabled(enabled: Boolean): Completable
    fun observeTypes(): Observable<PushCategory>
    fun setPreviewEnabled(enabled: Boolean): Completable
    fun setVibrationEnabled(enabled: Boolean): Completable
    fun get(refresh: Boolean = false): Single<ServerConfig>
    /**
     * The shown implementation sends these categories to the data source as the disabled
     * notification types.
     */
    fun setEnabledTypes(types: Collection<PushCategory>): Completable
    fun isSupported(): Single<Boolean>
    fun muteChatRoom(chatRoomId: String): Completable
}
