/*
 * Holds match data that Gson reads from the target, voip and tags keys. It can be passed between
 * Android components as a Parcel and checked for trigger tags.
 */
package com.galtedor.vana.webrtc.data.match

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.chat.ChatTag
import com.galtedor.vana.model.webRtc.match.Target
import com.galtedor.vana.model.webRtc.match.VoIP

@Keep
data class MatchPayload(
    @SerializedName("target")
    val target: Target?,
    @SerializedName("voip")
    val voip: VoIP?,
    @SerializedName("tags")
    val tags: List<String?>?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (target, voip, tags) must match the read order in MatchPayloadCreator.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(target, flags)
        parcel.writeParcelable(voip, flags)
        parcel.writeStringList(tags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchPayload> = MatchPayloadCreator()
    }

    /**
     * True when any tag equals the ChatTag's id; a null tag list gives false.
     */
    fun hasTag(chatTag: ChatTag): Boolean = tags?.firstOrNull { it == chatTag.id } != null

    /**
     * Counts as the caller when the payload carries any of the new match, match call or return
     * call trigger tags.
     */
    fun isCaller(): Boolean = hasTag(ChatTag.NEW_MATCH_TRIGGER)
            || hasTag(ChatTag.MATCH_CALL_TRIGGER)
            || hasTag(ChatTag.RETURN_CALL_TRIGGER)

    /**
     * Serializes only the tag list, for example ["a","b"]; a null list gives the string null.
     */
    fun tagsToJson(): String {
        val json = Gson()
        return json.toJson(tags)
    }

    class MatchPayloadCreator : Parcelable.Creator<MatchPayload> {
        override fun createFromParcel(parcel: Parcel): MatchPayload {
            return MatchPayload(
                parcel.readParcelable(MatchPayload::class.java.classLoader),
                parcel.readParcelable(MatchPayload::class.java.classLoader),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<MatchPayload?> {
            return arrayOfNulls(size)
        }
    }

}
