/*
 * Builds the Epoxy list of match chat rooms: a spacer first, then one row per room, then an empty
 * view only when there are no rooms. Assigning chatRoomItems triggers the rebuild. Rows report
 * clicks to the listener. While a row is bound, it registers for its partner's online state
 * through the listener, and it unregisters on unbind.
 */
package com.galtedor.vana.ui.home.match.messages

import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.model.chat.ChatTag
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.ui.home.match.itemView.ChatEmptyViewModel_
import com.galtedor.vana.ui.home.match.itemView.ChatroomViewModel_
import com.galtedor.vana.ui.home.match.itemView.MatchMessageSpaceViewModel_

class MatchMessageController(private val listener: MatchMessageListener) : EpoxyController() {
    /**
     * Implemented by the host; rows call observeOnline when bound and unobserveOnline when
     * unbound.
     */
    interface MatchMessageListener {
        fun onGotoDiscover()
        fun onChatRoomClick(chatRoom: ChatRoomModel)
        fun onThumbnailClick(profile: PeerProfile)

        fun observeOnline(userId: String, observer: (Boolean) -> Unit)
        fun unobserveOnline(userId: String)
    }

    var chatRoomItems: List<ChatRoomModel> = listOf()
        set(items) {
            // Copies the list so later changes to the caller's list do not alter the models
            // between builds, then schedules buildModels.
            field = ArrayList(items)
            requestModelBuild()
        }

    override fun buildModels() {
        // A fixed id keeps the spacer stable across rebuilds.
        MatchMessageSpaceViewModel_().id("space-view-match_message").addTo(this)

        // Each room's id becomes its row id, so ids must be unique within the list.
        chatRoomItems.forEach { item ->
            ChatroomViewModel_()
                .id(item.id)
                .hasNewDm(item.hasTag(ChatTag.NEW_DM_MATCH))
                .hasUnread(item.hasTag(ChatTag.UNREAD))
                .thumbnailUri(item.thumbnail)
                .nickname(item.nickname ?: "")
                .messageType(item.lastMessageType)
                .message(item.lastMessage ?: "")
                .badgeType(item.badgeType)
                .onBind { _, view, _ ->
                    listener.observeOnline(item.partnerId ?: return@onBind) {
                        // Runs for each state the listener reports. A room with no partnerId
                        // registers nothing, so its row shows whatever state the view already has.
                        view.setOnline(it)
                    }
                }
                .onUnbind { _, view ->
                    item.partnerId?.let(listener::unobserveOnline)
                    // Resetting to offline keeps a recycled view from showing the previous
                    // partner's state.
                    view.setOnline(false)
                }
                .itemClickListener(View.OnClickListener { listener.onChatRoomClick(item) })
                .thumbnailClickListener(View.OnClickListener { item.partner?.let(listener::onThumbnailClick) })
                .addTo(this)
        }

        if (chatRoomItems.isEmpty()) {
            ChatEmptyViewModel_().id("chat-empty-view").onGotoDiscover(View.OnClickListener {
                listener.onGotoDiscover()
            }).addTo(this)
        }
    }

    /**
     * Counts rooms only, not the spacer or the empty view, so an empty list gives 0 even though
     * two models are shown.
     */
    fun getSize() = chatRoomItems.size
}
