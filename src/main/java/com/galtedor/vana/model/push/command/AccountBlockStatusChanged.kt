/*
 * Builds an account block status push message from a push data map. The CREATOR companion reads
 * the shared id, deep link and raw notification from the map. It also has parsePayload turn the
 * map into Payload using the given Gson, and that Payload's blocked_status becomes status. The
 * message type and heads-up kind are fixed values returned by getters.
 */
package com.galtedor.vana.model.push.command

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.push.PushMessageParser

/**
 * 유저의 차단 상태가 변경될 때 수신하는 [PushMessage].
 */
data class AccountBlockStatusChanged(
  override val pushMessageId: String?,
  override val deepLink: String?,
  override val rawNotification: PushMessage.RawNotification?,
  val status: Status?
): PushMessage {
  
  override val pushMessageType: PushMessage.Type
    get() {
      return PushMessage.Type.CHANGED_ACCOUNT_BLOCK_STATUS
    }
  
  override val headsupType: PushMessage.HeadsupType
    get() {
      return PushMessage.HeadsupType.NORMAL
    }
  
  @Keep
  enum class Status {
    /**
     * With Gson's default enum handling, "suspended" and "blocked" map to these constants, and any
     * other blocked_status string leaves status null instead of failing.
     */
    @SerializedName("suspended") SUSPENDED,
    @SerializedName("blocked") BLOCKED,
  }
  
  @Keep
  private data class Payload(
    @SerializedName("blocked_status") val status: Status?
  )
  
  companion object CREATOR: PushMessageParser<AccountBlockStatusChanged> {
    
    override fun create(gson: Gson, map: Map<String, String>): AccountBlockStatusChanged {
      return AccountBlockStatusChanged(
        pushMessageId = parseId(map),
        deepLink = parseDeepLink(map),
        rawNotification = parseRawNotification(map, gson),
        status = parsePayload(map, gson, Payload::class.java).status
      )
    }
    
  }
  
}
