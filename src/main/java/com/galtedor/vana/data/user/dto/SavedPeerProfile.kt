/*
 * Caches another user's profile along with the UTC time it was stored, exposed through Timestamped
 * for age checks elsewhere.
 */
package com.galtedor.vana.data.user.dto

import androidx.annotation.Keep
import com.galtedor.vana.data.common.dto.Timestamped
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

@Keep
data class SavedPeerProfile(
    override val storedAt: LocalDateTime?,
    val data: RespPeerProfile?
) : Timestamped {

    companion object {
        /**
         * Stamps the current UTC time even when data is null.
         */
        fun create(data: RespPeerProfile?): SavedPeerProfile {
            return SavedPeerProfile(
                LocalDateTime.now(ZoneOffset.UTC),
                data
            )
        }
    }
}
