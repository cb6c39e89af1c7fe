/*
 * Wraps the interaction tags read from the "tags" key.
 */
package com.galtedor.vana.data.user.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RespUserInteractionTagList(
        @SerializedName("tags") val tags: List<UserInteractionTagType>? = listOf()
) {

    companion object {
        /**
         * Built once, so getEmpty returns this same empty instance on every call.
         */
        private val EMPTY = RespUserInteractionTagList()

        fun getEmpty(): RespUserInteractionTagList {
            return EMPTY
        }
    }
}
