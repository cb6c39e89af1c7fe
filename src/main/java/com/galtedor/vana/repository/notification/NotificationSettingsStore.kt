/*
 * Backs NotificationSettings with a MetadataRepository and an in-memory flag. The two observe
 * methods read the ServerConfig through a Single and negate one flag each. enable and disable each
 * fire a repository write with true on the io scheduler and return nothing. isEnabled and
 * setEnabled touch only the local flag, never the repository.
 */
package com.galtedor.vana.repository.notification

import com.galtedor.vana.notification.MetadataRepository
import com.galtedor.vana.model.config.ServerConfig
import com.galtedor.vana.rx.subscribeNoOp
import com.galtedor.vana.rx.subscribeOnIo
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class NotificationSettingsStore(private val settings: MetadataRepository) : NotificationSettings {
    /**
     * Starts false on each new instance and changes only through setEnabled.
     */
    private var enabled = false

    override fun observeEnabled(): Single<Boolean> {
        return settings.get().map(ActiveFilter)
    }

    /**
     * The write is subscribed here and not returned, so callers get no completion or error signal.
     */
    override fun enable() {
        settings.setPreviewEnabled(true)
                .subscribeOnIo()
                .observeOn(Schedulers.io())
                .subscribeNoOp()
    }

    override fun disable() {
        settings.setVibrationEnabled(true)
                .subscribeOnIo()
                .observeOn(Schedulers.io())
                .subscribeNoOp()

    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun observeDisabled(): Single<Boolean> {
        return settings.get().map(ConnectedFilter)
    }

    /**
     * Example: a config with sentHeart = false makes observeDisabled emit true.
     */
    private object ConnectedFilter : Function<ServerConfig, Boolean> {
        override fun apply(config: ServerConfig): Boolean {
            return !config.sentHeart
        }
    }

    private object ActiveFilter : Function<ServerConfig, Boolean> {
        override fun apply(config: ServerConfig): Boolean {
            return !config.checkedVibe
        }
    }
}
