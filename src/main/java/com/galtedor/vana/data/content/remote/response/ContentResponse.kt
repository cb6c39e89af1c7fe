/*
 * Gson model of one content item from the server. It converts into the domain `Content` or
 * `ContentThumbnail`, and it is Parcelable so it can travel in a Bundle. `writeToParcel` writes
 * the fields in a fixed order, and `CREATOR.createFromParcel` reads them back in that same order.
 * Each nullable enum and the nested media are preceded by an int presence flag: 1 followed by the
 * value, or just 0.
 */
package com.galtedor.vana.data.content.remote.response

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.chat.remote.response.ThumbnailModel
import com.galtedor.vana.model.content.CertifyState
import com.galtedor.vana.model.content.Content
import com.galtedor.vana.model.content.ContentType
import com.galtedor.vana.model.content.Media
import com.galtedor.vana.model.content2.ContentThumbnail
import org.threeten.bp.LocalDateTime

@Deprecated("com.galtedor.vana.model.content2.UserContent 로 대체되었습니다.")
@Keep
data class ContentResponse(
        @SerializedName("uniq_id")
        val id: String?,
        @SerializedName("created")
        val created: LocalDateTime?,
        @SerializedName("modified")
        val modified: LocalDateTime?,
        @SerializedName("order")
        val order: Int,
        @SerializedName("type")
        val type: ContentType?,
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
        val certifyState: CertifyState?,
        @SerializedName("media")
        val media: MediaResponse?
) : Parcelable {

    /**
     * The file URI prefers `convertedUrl` over `fileUrl`. For example, converted "a.mp4" with file
     * "a.mov" gives a.mp4, and if both are null the result is `Uri.EMPTY`. The `created` and
     * `modified` values are not carried over.
     */
    fun toContent() = Content(
            id = id,
            order = order,
            type = type,
            fileUrl = convertedUrl?.let { Uri.parse(it) }
                    ?: fileUrl?.let { Uri.parse(it) } ?: Uri.EMPTY,
            thumbnailUrl = thumbnailUrl?.let { Uri.parse(it) } ?: Uri.EMPTY,
            width = width,
            height = height,
            duration = duration,
            certifyState = certifyState,
            media = media?.toMedia()
    )

    /**
     * Uses the nested media's thumbnail, not the top-level `thumbnailUrl`. With no media or no
     * thumbnail, the result is `Uri.EMPTY` and 0x0.
     */
    fun toThumbnail() = ContentThumbnail(
            uri = media?.thumbnail?.url?.let { Uri.parse(it) } ?: Uri.EMPTY,
            width = media?.thumbnail?.width ?: 0,
            height = media?.thumbnail?.height ?: 0
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Both dates go through Java serialization and are read back with `readSerializable`, cast
        // to a nullable `LocalDateTime`.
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

        // Writes the enum by its name behind a flag. The reader calls `valueOf` on that name, so
        // renaming an enum constant breaks unparcelling of data already written.
        certifyState?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)

        // The nested media is written inline in this same parcel, after its flag, so
        // `MediaResponse`'s layout becomes part of this one.
        media?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<ContentResponse> {
        /**
         * Every read must mirror `writeToParcel` exactly. Reordering or adding a field on only one
         * side shifts all later reads onto the wrong values.
         */
        override fun createFromParcel(parcel: Parcel): ContentResponse {
            return ContentResponse(
                    id = parcel.readString(),
                    created = parcel.readSerializable() as LocalDateTime?,
                    modified = parcel.readSerializable() as LocalDateTime?,
                    order = parcel.readInt(),
                    type = if (parcel.readInt() != 0) ContentType.valueOf(parcel.readString()) else null,
                    fileUrl = parcel.readString(),
                    thumbnailUrl = parcel.readString(),
                    convertedUrl = parcel.readString(),
                    width = parcel.readInt(),
                    height = parcel.readInt(),
                    duration = parcel.readInt(),
                    certifyState = if (parcel.readInt() != 0) CertifyState.valueOf(parcel.readString()) else null,
                    media = if (parcel.readInt() != 0) MediaResponse.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<ContentResponse?> {
            return arrayOfNulls(size)
        }
    }
}
