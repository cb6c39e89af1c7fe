/*
 * Epoxy controller that builds the horizontal match strip. It opens with a likes-me circle when
 * the heart count is positive, or a plain spacer otherwise. After that come one thumbnail and one
 * 12dp spacer per chat room, then an empty-state view when there are no rooms, and a trailing
 * load-more item while hasMoreMessage returns true. Setting likesMeItem or matchItems triggers a
 * rebuild, and clicks are reported through the constructor callbacks.
 */
package com.galtedor.vana.ui.home.match

import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.ui.base.model.LoadMoreHorizontalProgressViewModel_
import com.galtedor.vana.ui.home.match.itemView.LikesMeCircleViewModel_
import com.galtedor.vana.ui.home.match.itemView.MatchEmpty3ViewModel_
import com.galtedor.vana.ui.home.match.itemView.MatchEmpty4ViewModel_
import com.galtedor.vana.ui.home.match.itemView.MatchThumbnailViewModel_
import com.galtedor.vana.ui.home.match.itemView.Space12ViewModel_
import com.galtedor.vana.ui.home.match.itemView.Space6dpViewModel_
import com.galtedor.vana.ui.home.match.itemView.SpaceViewModel_
import com.galtedor.vana.ui.home.match.main.LikesMeModel
import com.galtedor.vana.util2.isPositive

class MatchController(
    private val onClickLikesMe: () -> Unit,
    private val onClickMatchIcon: (chatRoomId: String, profile: PeerProfile, showBadge: Boolean) -> Unit,
    private val loadMatches: () -> Unit,
    private val hasMoreMessage: () -> Boolean
) : EpoxyController() {

    /**
     * A null item renders the same as a zero count: a spacer instead of the likes-me circle.
     */
    var likesMeItem: LikesMeModel? = null
        set(value) {
            field = value
            requestModelBuild()
        }

    var matchItems: List<ChatRoomModel> = emptyList()
        set(value) {
            // The setter stores a copy of the list, so later changes to the caller's list are not
            // seen until it is assigned again.
            field = value.toMutableList()
            requestModelBuild()
        }

    override fun buildModels() {
        // A null item, a null count or a count of 0 all give false; for example, heartMeCnt 3
        // gives true, which adds the 6dp space and the circle.
        val existsHeartCategory = likesMeItem?.heartMeCnt?.isPositive() == true
        if (existsHeartCategory) {
            Space6dpViewModel_().id("space-view-6dp").addTo(this)
            likesMeItem?.let {
                LikesMeCircleViewModel_().id("users-count-heartby")
                    .thumbnailUri(it.thumbnailUri)
                    .heartMeEnabled(it.heartMeEnabled)
                    .count(it.heartMeCnt)
                    .itemClickListener(View.OnClickListener { onClickLikesMe() })
                    .addTo(this)
            }
        } else {
            SpaceViewModel_().id("space-view").addTo(this)
        }

        matchItems.forEach {
            MatchThumbnailViewModel_()
                .id(it.id)
                .thumbnailUri(it.thumbnail)
                .nickname(it.nickname ?: "")
                .badgeType(it.badgeType)
                .unread(it.isUnread)
                .itemClickListener(View.OnClickListener { _ ->
                    // Resolve the entry from the current list so the latest room state is reported
                    matchItems.find { room -> room.id == it.id }?.let {
                        // If roomId or partner is null, the click is ignored; the badge flag
                        // passed on is the room's current unread state.
                        onClickMatchIcon(it.roomId ?: return@let, it.partner ?: return@let, it.isUnread)
                    }
                })
                .addTo(this)

            // Every thumbnail is followed by a spacer whose id is keyed by the match, so each id is
            // unique.
            Space12ViewModel_().id("space-view-12dp-${it.id}").addTo(this)
        }

        // With the likes-me header shown, the empty state is MatchEmpty3; without it, the empty
        // state is MatchEmpty4.
        if (matchItems.isEmpty()) {
            when (existsHeartCategory) {
                true -> MatchEmpty3ViewModel_().id("id-match-empty-view3").addTo(this)
                false -> MatchEmpty4ViewModel_().id("id-match-empty-view4").addTo(this)
            }
        }

        // loadMatches fires each time Epoxy binds this item, and hasMoreMessage is checked only
        // when the models are built.
        LoadMoreHorizontalProgressViewModel_().id("loadmore")
            .onBind { _, _, _ -> loadMatches() }
            .addIf(hasMoreMessage(), this)
    }
}
