/*
 * Creates a match push message from a push data map. The CREATOR companion copies the shared id,
 * deep link and raw notification from the map. It takes userId from target.id of the payload that
 * parsePayload builds as Payload with the given Gson.
 */
package com.galtedor.vana.model.push.command

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.push.PushMessageParser

/**
 * 매치되었을 때 수신하는 [PushMessage].
 */
data class MatchFound(
  override val pushMessageId: String?,
  override val deepLink: String?,
  override val rawNotification: PushMessage.RawNotification?,
  val userId: String?
): PushMessage {
  
  override val pushMessageType: PushMessage.Type
    get() {
      return PushMessage.Type.MATCHED
    }
  
  override val headsupType: PushMessage.HeadsupType
    get() {
      return PushMessage.HeadsupType.NORMAL
    }
  
  @Keep
  private data class Target(
    @SerializedName("id") val id: String?
  )
  
  @Keep
  private data class Payload(
    @SerializedName("target") val target: Target?
  )
  
  /**
   * The companion object is this type's PushMessageParser, so the parser is reached through
   * MatchFound itself or MatchFound.CREATOR.
   */
  companion object CREATOR: PushMessageParser<MatchFound> {
    
    override fun create(gson: Gson, map: Map<String, String>): MatchFound {
      // If the payload has no target object, create throws NullPointerException; if a target has
      // no id, userId is null instead.
      return MatchFound(
        pushMessageId = parseId(map),
        deepLink = parseDeepLink(map),
        rawNotification = parseRawNotification(map, gson),
        userId = parsePayload(map, gson, Payload::class.java).target!!.id
      )
    }
    
  }
  
}
