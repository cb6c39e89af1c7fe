/*
 * Turns a push message's string field map into an upload-status change command. The companion
 * factory reads the shared id, deep link and raw notification through the PushMessageParser
 * helpers. It then decodes the payload JSON with Gson into the private Payload and Media classes
 * and copies the media id and upload status into the result.
 */
package com.galtedor.vana.model.push.command

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.content.MediaUploadStatus
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.push.PushMessageParser

data class MediaUploadStatusChanged(
    override val pushMessageId: String?,
    override val deepLink: String?,
    override val rawNotification: PushMessage.RawNotification?,
    val mediaId: String?,
    val status: MediaUploadStatus?
) : PushMessage {

    override val pushMessageType: PushMessage.Type
        get() = PushMessage.Type.CHANGED_UPLOAD_STATUS

    override val headsupType: PushMessage.HeadsupType
        get() = PushMessage.HeadsupType.NORMAL

    companion object MediaUploadStatusChangedFactory : PushMessageParser<MediaUploadStatusChanged> {

        override fun create(
            gson: Gson,
            fields: Map<String, String>
        ): MediaUploadStatusChanged {
            val pushMessageId = parseId(fields)

            val deepLink = parseDeepLink(fields)

            val rawNotification = parseRawNotification(fields, gson)

            val payload = parsePayload(fields, gson, Payload::class.java)

            // If the payload has no media object, the !! throws a NullPointerException, so create
            // fails instead of returning a message.
            val media = payload.media!!

            return MediaUploadStatusChanged(
                pushMessageId,
                deepLink,
                rawNotification,
                media.id,
                media.status
            )
        }
    }

    @Keep
    private data class Payload(
        @SerializedName("media") val media: Media?
    )

    @Keep
    private data class Media(
        @SerializedName("id") val id: String?,
        @SerializedName("upload_status") val status: MediaUploadStatus?
    )
}
