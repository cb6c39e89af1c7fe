/*
 * Builds the recommendation list as a full-width header, then one half-width card per item, then a
 * full-width footer only when there are items. Header fields and the loading flag live here;
 * setHeaderData merges partial updates and rebuilds. setData replaces the items and isBu but
 * requests no rebuild, so a later setLoading or setHeaderData call is needed for the new items to
 * appear. Card clicks change fields on the shared items and rebuild, so those changes survive
 * later builds.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.aiRecommend

import android.view.View
import com.airbnb.epoxy.AsyncEpoxyController
import com.galtedor.vana.data.aiDiscover.remote.response.elements.Origin
import com.galtedor.vana.ui.home.aiDiscover.item.DiscoverRecommendItem

class AiRecommendController(private val listener: Listener) : AsyncEpoxyController() {
    interface Listener {
        fun onShareClick()
        fun onCloseClick()
        fun onCreateBaeClick()
        fun onItemHearted(item: DiscoverRecommendItem?)
    }

    /**
     * Starts true, so the header shows its loading state until setLoading(false) is called.
     */
    private var isLoading: Boolean = true
    /**
     * Public, but writing it directly triggers no rebuild.
     */
    var isBu: Boolean = false

    private var candidates: List<Origin> = emptyList()
    private var nickname: String = ""
    private var mixedProfileUrl: String = ""

    private var data: List<DiscoverRecommendItem> = emptyList()

    /**
     * Index 0 is never blurred, index 1 follows the reveal rule, and every later index is blurred
     * unless isBu is set. Example: with isBu false, four items and item 1 unrevealed, indexes 1, 2
     * and 3 are blurred; after the reveal, only 2 and 3 are.
     */
    private fun queryBlurred(index: Int, item: DiscoverRecommendItem): Boolean {
        return when {
            index == 1 -> queryCheckIdealTypeRevealed(index, item)
            this.isBu -> false
            index >= 1 -> true
            else -> false
        }
    }

    /**
     * True only for the second item while it is unrevealed and isBu is false; this drives both the
     * card overlay and the first click branch.
     */
    private fun queryCheckIdealTypeRevealed(index: Int, item: DiscoverRecommendItem): Boolean {
        return index == 1 && !item.checkIdealTypeRevealed && !this.isBu
    }

    fun setData(isBu: Boolean, data: List<DiscoverRecommendItem>) {
        this.isBu = isBu
        this.data = data
    }

    /**
     * A null argument keeps the stored value, so callers can update one header field without
     * resetting the others.
     */
    fun setHeaderData(
        nickname: String? = null,
        mixedProfileUrl: String? = null,
        candidates: List<Origin>? = null
    ) {
        this.nickname = nickname ?: this.nickname
        this.mixedProfileUrl = mixedProfileUrl ?: this.mixedProfileUrl
        this.candidates = candidates ?: this.candidates
        requestModelBuild()
    }

    fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
        requestModelBuild()
    }

    override fun buildModels() {
        aiRecommendHeaderViewHolder {
            id("ai-recommend-header")
            loading(this@AiRecommendController.isLoading)
            empty(this@AiRecommendController.data.isEmpty())
            shareClickListener(View.OnClickListener {
                this@AiRecommendController.listener.onShareClick()
            })
            closeClickListener(View.OnClickListener {
                this@AiRecommendController.listener.onCloseClick()
            })
            createBaeClickListener(View.OnClickListener {
                this@AiRecommendController.listener.onCreateBaeClick()
            })
            resultTitle(this@AiRecommendController.nickname)
            addCandidateImages(this@AiRecommendController.candidates)
            mixedProfileImage(this@AiRecommendController.mixedProfileUrl)
            spanSizeOverride { totalSpanCount, _, _ -> totalSpanCount }
        }

        // Both flags are computed here for display, and computed again at click time so that a
        // click acts on the current state.
        this.data.forEachIndexed { index, item ->
            val checkIdealTypeRevealed = queryCheckIdealTypeRevealed(index, item)
            val blurred = queryBlurred(index, item)
            aiRecommendViewHolder {
                id(item.id)
                topItem(item.isTopItem)
                blurred(blurred)
                checkIdealType(checkIdealTypeRevealed)
                image(item.imageUrl)
                hearted(item.hearted)
                name(item.name)
                age(item.age)
                // The order matters. A first click on the unrevealed second card only reveals it.
                // A click on a blurred card reports null and stops. Any other click marks the item
                // hearted and reports it.
                onClick {
                    when {
                        queryCheckIdealTypeRevealed(index, item) -> {
                            data[index].checkIdealTypeRevealed = true
                        }
                        queryBlurred(index, item) -> {
                            listener.onItemHearted(item = null)
                            // Returning here skips the rebuild, since nothing changed.
                            return@onClick
                        }
                        else -> {
                            data[index].hearted = true
                            listener.onItemHearted(item)
                        }
                    }
                    requestModelBuild()
                }
                // Half the span count places two cards per row.
                spanSizeOverride { totalSpanCount, _, _ -> totalSpanCount / 2 }
            }
        }

        if (this.data.isNotEmpty()) {
            aiRecommendFooterViewHolder {
                id("ai-recommend-footer")
                spanSizeOverride { totalSpanCount, _, _ -> totalSpanCount }
            }
        }
    }
}
