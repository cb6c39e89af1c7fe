/*
 * Caches the user's own profile together with the UTC time it was stored and a flag marking
 * whether an update is still pending. The companion functions stamp each new instance with the
 * current UTC time.
 */
package com.galtedor.vana.data.user.dto

import androidx.annotation.Keep
import com.galtedor.vana.data.common.dto.Timestamped
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

@Keep
data class SavedMyProfile(
    override val storedAt: LocalDateTime?,
    val isUpdatePending: Boolean,
    val data: RespMyProfile?
) : Timestamped {

    companion object {
        /**
         * Marks the placeholder as pending and fills it with a default RespMyProfile, so data is
         * never null here.
         */
        fun createEmpty(): SavedMyProfile {
            return SavedMyProfile(
                LocalDateTime.now(ZoneOffset.UTC),
                true,
                RespMyProfile()
            )
        }

        /**
         * The caller decides isUpdatePending, and data may be null.
         */
        fun create(data: RespMyProfile?, isUpdatePending: Boolean): SavedMyProfile {
            return SavedMyProfile(
                LocalDateTime.now(ZoneOffset.UTC),
                isUpdatePending,
                data
            )
        }
    }
}
