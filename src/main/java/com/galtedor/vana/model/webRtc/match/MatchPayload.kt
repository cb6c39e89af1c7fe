/*
 * Holds a match message parsed by Gson and passed between Android components as a Parcelable.
 * Parcelling hands off to the nested Target and VoIP, then appends the tag list, and the Parcel
 * constructor reads those three items back in the same order.
 */
package com.galtedor.vana.model.webRtc.match

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.chat.ChatTag

@Keep
data class MatchPayload(
    @SerializedName("target")
    val target: Target,
    @SerializedName("voip")
    val voip: VoIP,
    @SerializedName("tags")
    val tags: List<String>?
) : Parcelable {

    /**
     * A null tag list gives false rather than throwing.
     */
    fun hasTag(chatTag: ChatTag) = tags?.find { it == chatTag.id } != null

    /**
     * True if any one of the three trigger tags is present; a null or empty list gives false.
     */
    fun isCaller(): Boolean =
        hasTag(ChatTag.NEW_MATCH_TRIGGER) ||
            hasTag(ChatTag.MATCH_CALL_TRIGGER) ||
            hasTag(ChatTag.RETURN_CALL_TRIGGER)

    /**
     * A null list serialises to the JSON text null.
     */
    fun tagsToJson() = Gson().toJson(tags)

    constructor(parcel: Parcel) : this(
        Target.CREATOR.createFromParcel(parcel),
        VoIP.CREATOR.createFromParcel(parcel),
        parcel.createStringArrayList()
    )

    /**
     * Target and VoIP are written with no null flag ahead of them, and the order must match the
     * Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        target.writeToParcel(parcel, 0)
        voip.writeToParcel(parcel, 0)
        parcel.writeStringList(tags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<MatchPayload> = object : Parcelable.Creator<MatchPayload> {
            override fun createFromParcel(parcel: Parcel): MatchPayload =
                MatchPayload(parcel)

            override fun newArray(size: Int): Array<MatchPayload?> = arrayOfNulls(size)
        }
    }
}
