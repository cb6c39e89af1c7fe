/*
 * Chat message model that can be passed between Android components as a Parcelable. writeToParcel
 * and ChatMessageCreator must agree field by field and in order: the three ids, thumbnail,
 * message, prompt, timestamp, then a presence flag before the optional type name. createMissedCall
 * builds a synthetic entry whose id is the MISSED_CALL type name.
 */
package com.galtedor.vana.model.chat

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.galtedor.vana.model.Identifiable
import org.threeten.bp.LocalDateTime

@Keep
data class ChatMessage(
    override val id: String?,
    var chatroomId: String? = null,
    val senderId: String?,
    val thumbnail: Uri? = null,
    val message: String?,
    val prompt: ChatPrompt? = ChatPrompt.empty,
    val messagedAt: LocalDateTime?,
    val textType: ChatMessageType? = null
) : Identifiable<String?>, Parcelable {
    companion object {

        @JvmField
        val CREATOR = ChatMessageCreator()

        /**
         * Stamped with the current local time, and senderId is empty rather than null.
         */
        fun createMissedCall(): ChatMessage =
            ChatMessage(
                id = ChatMessageType.MISSED_CALL.name,
                senderId = "",
                message = null,
                messagedAt = LocalDateTime.now(),
                textType = ChatMessageType.MISSED_CALL
            )
    }

    class ChatMessageCreator : Parcelable.Creator<ChatMessage> {
        /**
         * Reads in exactly the order writeToParcel writes, and the int flag decides whether an
         * enum name follows.
         */
        override fun createFromParcel(parcel: Parcel): ChatMessage = ChatMessage(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(ChatMessage::class.java.classLoader),
            parcel.readString(),
            parcel.readParcelable(ChatMessage::class.java.classLoader),
            parcel.readSerializable() as org.threeten.bp.LocalDateTime?,
            if (parcel.readInt() != 0) ChatMessageType.valueOf(parcel.readString()) else null
        )

        override fun newArray(size: Int): Array<ChatMessage?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(chatroomId)
        parcel.writeString(senderId)
        parcel.writeParcelable(thumbnail, flags)
        parcel.writeString(message)
        parcel.writeParcelable(prompt, flags)
        // The timestamp goes through Java serialization, so the reader casts it back to
        // LocalDateTime.
        parcel.writeSerializable(messagedAt)
        // A 1 or 0 marker comes before the name, so a null type writes no string at all.
        if (textType != null) {
            parcel.writeInt(1)
            parcel.writeString(textType.name)
        } else {
            parcel.writeInt(0)
        }
    }
}
