/*
 * Holds the sender of a push chat message, mapped by Gson from the JSON object that Payload reads
 * under sent_user.
 */
package com.galtedor.vana.bus.fcm.internal

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
internal data class SentUser(@SerializedName("uniq_id") val uId: String?, @SerializedName("context") val context: String?)
