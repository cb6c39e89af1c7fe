/*
 * Gson-mapped discover entry whose convertDiscoverRecommendItem copies the id, image url and user
 * fields into a DiscoverRecommendItem and turns the crop region into a face RectF.
 */
package com.galtedor.vana.data.aiDiscover.remote.response.elements

import android.graphics.RectF
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.ui.home.aiDiscover.item.DiscoverRecommendItem

@Keep
data class AiDiscoverData(
    @SerializedName("id")
    val id: String?,
    @SerializedName("image")
    val image: ImageDto?,
    @SerializedName("user")
    val user: User?
) {
    // Reads the list as left, top, right, bottom; null when fewer than four values are present
    private fun List<Float>.toRectF() = if (this.size < 4) {
        null
    } else {
        // [10, 20, 110, 140] gives a 100 by 120 box; extra values are ignored.
        RectF(get(0), get(1), get(2), get(3))
    }

    /**
     * Throws NullPointerException if image or user is null.
     */
    fun convertDiscoverRecommendItem() = DiscoverRecommendItem(
        id = this.id,
        imageUrl = this.image!!.url,
        userId = this.user!!.id,
        name = this.user.nickname,
        age = this.user.age,
        interactionContext = this.user.interactionContext,
        faceRegion = this.image.meta?.cropRegion?.toRectF()
    )

}
