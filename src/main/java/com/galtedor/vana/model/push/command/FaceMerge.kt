/*
 * Builds a face merge push message from a push data map. The CREATOR companion copies the shared
 * id, deep link and raw notification from the map. It then reads the face_merge object of the
 * payload, which parsePayload builds as Payload with the given Gson, to fill mergeId and
 * mergeStatus as plain strings.
 */
package com.galtedor.vana.model.push.command

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.push.PushMessageParser

/**
 * 얼굴 합성(face merge)의 id와 상태를 전달하는 [PushMessage].
 */
data class FaceMerge(
  override val pushMessageId: String?,
  override val deepLink: String?,
  override val rawNotification: PushMessage.RawNotification?,
  val mergeId: String?,
  val mergeStatus: String?
): PushMessage {
  
  override val pushMessageType: PushMessage.Type
    get() {
      return PushMessage.Type.FACE_MERGE
    }
  
  override val headsupType: PushMessage.HeadsupType
    get() {
      return PushMessage.HeadsupType.NORMAL
    }
  
  @Keep
  private data class FaceMergeItem(
    @SerializedName("id") val id: String?,
    @SerializedName("status") val status: String?
  )
  
  @Keep
  private data class Payload(
    @SerializedName("face_merge") val faceMerge: FaceMergeItem?
  )
  
  companion object CREATOR: PushMessageParser<FaceMerge> {
    
    override fun create(gson: Gson, map: Map<String, String>): FaceMerge {
      val payload = parsePayload(map, gson, Payload::class.java)
      // If the payload has no face_merge object, create throws NullPointerException; if the object
      // lacks id or status, those fields are null instead. After the !! check, Kotlin smart-casts
      // faceMerge, so status is read without another null check.
      return FaceMerge(
        pushMessageId = parseId(map),
        deepLink = parseDeepLink(map),
        rawNotification = parseRawNotification(map, gson),
        mergeId = payload.faceMerge!!.id,
        mergeStatus = payload.faceMerge.status
      )
    }
    
  }
  
}
