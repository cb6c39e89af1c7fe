/*
 * Holds one piece of chat content as Gson parses it from JSON: an id, timestamps, order, type,
 * file, thumbnail and converted URLs, size, duration, certify state and nested media. It also
 * implements Parcelable by hand so it can be passed through a Parcel. writeToParcel and
 * createFromParcel must handle the fields in the same order. Each nullable enum or nested object
 * is preceded by an int flag of 1 or 0 that tells the reader whether a value follows.
 */
package com.galtedor.vana.data.chat.remote.response

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.content.dto.ContentTypeDto

import org.threeten.bp.LocalDateTime

/**
 * The deprecation message names com.galtedor.vana.model.content2.UserContent as the replacement
 * type.
 */
@Deprecated("com.galtedor.vana.model.content2.UserContent 로 대체되었습니다.")
@Keep
data class ContentResponseDto(

        @SerializedName("uniq_id")
        val id: String?,

        @SerializedName("created")
        val created: LocalDateTime?,

        @SerializedName("modified")
        val modified: LocalDateTime?,

        @SerializedName("order")
        val order: Int,

        @SerializedName("type")
        val type: ContentTypeDto?,

        @SerializedName("file")
        val fileUrl: String?,

        @SerializedName("thumbnail")
        val thumbnailUrl: String?,

        @SerializedName("converted")
        val convertedUrl: String?,

        @SerializedName("width")
        val width: Int,

        @SerializedName("height")
        val height: Int,

        @SerializedName("duration_s")
        val duration: Int,

        @SerializedName("certify_state")
        val certifyState: CertifyStateDto?,

        @SerializedName("media")
        val media: MediaResponseDto?

) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ContentResponseDto> = object : Parcelable.Creator<ContentResponseDto> {

            override fun createFromParcel(parcel: Parcel): ContentResponseDto {
                // Reads the fields in exactly the order writeToParcel wrote them. For example, a
                // null certifyState was written as 0, so the reader sees 0, skips the name string
                // and yields null.
                return ContentResponseDto(
                        id = parcel.readString(),
                        created = parcel.readSerializable() as LocalDateTime?,
                        modified = parcel.readSerializable() as LocalDateTime?,
                        order = parcel.readInt(),
                        type = if (parcel.readInt() != 0) ContentTypeDto.valueOf(parcel.readString()) else null,
                        fileUrl = parcel.readString(),
                        thumbnailUrl = parcel.readString(),
                        convertedUrl = parcel.readString(),
                        width = parcel.readInt(),
                        height = parcel.readInt(),
                        duration = parcel.readInt(),

                        certifyState =
                        if (parcel.readInt() != 0) CertifyStateDto.valueOf(parcel.readString())
                        else null,
                        media =
                        if (parcel.readInt() != 0) MediaResponseDto.CREATOR.createFromParcel(parcel)
                        else null
                )
            }

            override fun newArray(size: Int): Array<ContentResponseDto?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // LocalDateTime goes into the Parcel as a Serializable, and a null date reads back as
        // null.
        parcel.writeSerializable(created)
        parcel.writeSerializable(modified)
        parcel.writeInt(order)
        // type may be null, so it is written behind a flag like certifyState.
        type?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        parcel.writeString(fileUrl)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(convertedUrl)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(duration)

        certifyState?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        media?.let {
            parcel.writeInt(1)
            // The nested media writes its own fields inline, right after the flag, and
            // MediaResponseDto.CREATOR reads them back at the same position.
            it.writeToParcel(parcel, 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
    }
}
