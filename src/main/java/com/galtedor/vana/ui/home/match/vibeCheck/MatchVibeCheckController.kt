/*
 * Builds an Epoxy list of vibe check history rows, led by a spacer row and followed by an
 * empty-state row when there are no messages. Assigning vibeCheckMessages stores a copy and
 * requests a rebuild, and buildModels then turns each message into a row. While a row is bound,
 * the listener keeps it subscribed to the partner's online state; unbinding unsubscribes and
 * clears the indicator. Row taps and the empty-state button are forwarded to the listener.
 */
package com.galtedor.vana.ui.home.match.vibeCheck

import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.galtedor.vana.model.chat.ChatTag
import com.galtedor.vana.model.match.VibeCheckHistoryModel
import com.galtedor.vana.ui.home.match.itemView.ChatEmptyViewModel_
import com.galtedor.vana.ui.home.match.itemView.MatchMessageSpaceViewModel_
import com.galtedor.vana.ui.home.match.itemView.MissedCallItemViewModel_

class MatchVibeCheckController(private val listener: VibeCheckListener) : EpoxyController() {

    /**
     * The setter copies the list, so later changes to the caller's list don't reach the built rows
     * until the next assignment.
     */
    var vibeCheckMessages = listOf<VibeCheckHistoryModel>()
        set(value) {
            field = ArrayList(value)
            requestModelBuild()
        }

    /**
     * Counts history messages only, so an empty history returns 0 even though the spacer and
     * empty-state rows are shown.
     */
    fun getSize(): Int {
        return vibeCheckMessages.size
    }

    override fun buildModels() {
        MatchMessageSpaceViewModel_()
                .id("space-view-match_message")
                .addTo(this)

        // Epoxy tells rows apart by these ids, so each row keeps the history item's own id rather
        // than its position.
        vibeCheckMessages.forEachIndexed { _, model ->
            MissedCallItemViewModel_()
                    .id(model.id)
                    .thumbnailUri(model.thumbnail)
                    .nickname(model.nickname ?: "")
                    .unread(model.hasTag(ChatTag.UNREAD))
                    .time(model.created)
                    .badgeType(model.badgeType)
                    .peerRole(model.peerRole)
                    .onAired(model.onAired)
                    .duration(model.duration)
                    .onBind { _, view, _ ->
                        listener.subscribeOnline(model.partnerId ?: return@onBind) { isConnected ->
                            view.setOnline(isConnected)
                        }
                    }
                    .onUnbind { _, view ->
                        model.partnerId?.let(listener::unsubscribeOnline)
                        // Resetting to offline keeps a recycled view from showing the previous
                        // partner's presence.
                        view.setOnline(false)
                    }
                    .callClickListener(View.OnClickListener {
                        listener.startCall(model)
                    })
                    .thumbnailClickListener(View.OnClickListener {
                        model.partnerId?.let(listener::openProfile)
                    })
                    .addTo(this)
        }
        // With an empty history the list holds two rows: the spacer and this empty view.
        if (vibeCheckMessages.isEmpty()) {
            ChatEmptyViewModel_()
                    .id("chat-empty-view")
                    .onGotoDiscover(View.OnClickListener {
                        listener.openDiscover()
                    })
                    .addTo(this)
        }
    }

    /**
     * The host supplies presence tracking and navigation; subscribeOnline and unsubscribeOnline
     * are called in pairs as rows bind and unbind.
     */
    interface VibeCheckListener {
        fun subscribeOnline(userId: String, callback: (Boolean) -> Unit)
        fun unsubscribeOnline(userId: String)
        fun startCall(model: VibeCheckHistoryModel)
        fun openDiscover()
        fun openProfile(partnerId: String)
    }

}
