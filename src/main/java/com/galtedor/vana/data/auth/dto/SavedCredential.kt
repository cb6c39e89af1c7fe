/*
 * Holds one saved login credential that Gson reads and writes under snake_case keys, and builds it
 * field by field, as one shared placeholder, or from an auth response. createFromAuth stamps
 * storedAt with the current UTC time and sets expiredAt to a second reading of that clock plus the
 * response's expiresIn seconds. For example, expiresIn 3600 gives an expiry about one hour after
 * storedAt.
 */
package com.galtedor.vana.data.auth.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.common.dto.Timestamped
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

@Keep
data class SavedCredential(
  @SerializedName("stored_at")
  override val storedAt: LocalDateTime,
  @SerializedName("access_token")
  val token: String,
  @SerializedName("expired_at")
  val expiredAt: LocalDateTime,
  @SerializedName("token_type")
  val tokenType: String,
  @SerializedName("refresh_token")
  val refreshToken: String,
  @SerializedName("firebase_instance_id")
  val firebaseInstanceToken: String?,
  @SerializedName("res_decrypt_key")
  val resourceDecryptKey: String?
) : Timestamped {

  companion object {
    /**
     * Built once when the companion loads, so every call to empty() returns this same instance;
     * both timestamps are LocalDateTime.MIN.
     */
    private val EMPTY = create(LocalDateTime.MIN, "", LocalDateTime.MIN, "", "", null, null)

    fun create(
      storedAt: LocalDateTime,
      token: String,
      expiredAt: LocalDateTime,
      tokenType: String,
      refreshToken: String,
      firebaseInstanceToken: String?,
      resourceDecryptKey: String?
    ): SavedCredential = SavedCredential(
      storedAt,
      token,
      expiredAt,
      tokenType,
      refreshToken,
      firebaseInstanceToken,
      resourceDecryptKey
    )

    fun empty() = EMPTY

    fun createFromAuth(
      auth: RespSlideAuth,
      firebaseToken: String?,
      resourceDecryptKey: String?
    ): SavedCredential {
      // Null token, type and refresh token from the response become empty strings, while the
      // Firebase token and decrypt key stay nullable and pass through unchanged.
      return create(
        storedAt = LocalDateTime.now(ZoneOffset.UTC),
        token = auth.token.orEmpty(),
        expiredAt = LocalDateTime.now(ZoneOffset.UTC).plusSeconds(auth.expiresIn),
        tokenType = auth.tokenType.orEmpty(),
        refreshToken = auth.refreshToken.orEmpty(),
        firebaseInstanceToken = firebaseToken,
        resourceDecryptKey = resourceDecryptKey
      )
    }
  }
}
