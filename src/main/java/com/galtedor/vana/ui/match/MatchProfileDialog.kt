/*
 * Shows a match popup for one chat room: the partner's avatar and badge, a match line with their
 * nickname, their first video or image, and a message box. The caller must assign match before the
 * view is created, because onViewCreated binds nothing without it. The avatar, input and media
 * bindings run in that order and share the same ChatRoomModel. Sending a message and reporting
 * from the partner profile both emit on clickSubject, while dismissing that profile emits on
 * layoutSubject. The video player is looked up in PlayerCache by a per-instance key and removed
 * from the cache in onDestroyView.
 */
package com.galtedor.vana.ui.match

import android.os.Bundle
import android.view.View

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.google.android.exoplayer2.Player
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.HeartStateMapper
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.model.content2.UserContentImage
import com.galtedor.vana.model.content2.UserContentMedia
import com.galtedor.vana.model.content2.UserContentVideo
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.player.PlayerCache
import com.galtedor.vana.player.VideoPlayer
import com.galtedor.vana.ui.base.profile.dialog.PartnerProfileDialog
import com.galtedor.vana.ui.dialog.viewModel.SendMessageViewModel
import com.galtedor.vana.util.measure.hideKeyboard
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.util2.throttledClicks
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.dialog_match_profile.*

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

import java.util.concurrent.TimeUnit

class MatchProfileDialog : BaseMatchFragment() {
    override fun getLayoutId(): Int = R.layout.dialog_match_profile

    private val sendMessageViewModel: SendMessageViewModel by viewModel()

    /**
     * The key embeds this instance's toString, so two dialogs open at once get separate cache
     * entries, and lazy keeps the key fixed for the instance's lifetime.
     */
    private val playerKey: String by lazy { "key-media-player-chat-$this" }
    private val playerCache: PlayerCache by inject()
    /**
     * Resolved from Koin on every access instead of being held in a field.
     */
    private val analytics: EventTracker
        get() = get()
    /**
     * Null when the cache has no player for the key; bindVideo then only swaps the visibility of
     * the views.
     */
    private val currentPlayer: VideoPlayer?
        get() = playerCache.get(playerKey)

    override val targetView: View
        get() = btnClose

    /**
     * Must be assigned before onViewCreated; it is not saved in the instance state.
     */
    lateinit var match: ChatRoomModel

    override fun onDestroyView() {
        // Drops this instance's cache entry before the base class tears down the view the player
        // was attached to.
        playerCache.remove(playerKey)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        analytics.logScreen(this, screenName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation match is not set; the MatchDialog holding this closes itself.
        if (!::match.isInitialized) return

        bindInputActions(match)
        bindProfileView(match)
        // With no partner, the avatar and input are still bound, but the match text and media are
        // skipped.
        val partner = match.partner ?: return

        bindMatchText(partner)

        // A video takes priority over an image, so a partner with both shows their first video;
        // with neither, media is null and only the double-heart overlays are set.
        bindMedia(
            partner.videos.firstOrNull() ?: partner.images.firstOrNull(),
            partner.badgeType == InventoryItemType.DoubleHeart
        )
    }

    private fun logEvent(action: AnalyticsAction, params: Map<AnalyticsParam, Any>) {
        analytics.logEvent(screenName, action, params)
    }

    private fun bindMatchText(profile: PeerProfile) {
        tvMatchTxt.text = getString(R.string.match_dialog_txt, profile.nickname)
    }

    /**
     * Sets the avatar and badge inside also, then subscribes to avatar clicks, letting through at
     * most one click per 500 ms on the main thread.
     */
    private fun bindProfileView(chatRoom: ChatRoomModel) = pivProfile.also { view ->
        val partner = chatRoom.partner

        view.setImageUri(partner?.thumbnail?.uri)

        when (partner?.badgeType) {
            InventoryItemType.DoubleHeart -> ivBadge.setImageResource(2131231117)
            InventoryItemType.HyperMatch -> ivBadge.setImageResource(2131231122)
            else -> ivBadge.visibility = View.GONE
        }
    }.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .autoDisposeOnDestroy(this)
            .subscribe({ onProfileClicked(chatRoom) }, Timber::e)

    private fun bindMedia(media: UserContentMedia?, isDouble: Boolean) {
        when (media) {
            is UserContentVideo -> {
                bindVideo(media)
            }
            is UserContentImage -> {
                bindImage(media)
            }
        }

        // The gradient and the double-heart animation follow one flag, which is true only for a
        // DoubleHeart badge.
        isvGradient.visibility = if (isDouble) View.VISIBLE else View.GONE
        lavDoubleHeart.visibility = if (isDouble) View.VISIBLE else View.GONE
    }

    private fun bindInputActions(chatRoom: ChatRoomModel) {
        // Enables the send button once the text has been unchanged for 100 ms; debounce emits on
        // RxJava's computation scheduler, so observeOn is needed before touching btnSend.
        etMessage.textChanges()
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeOnDestroy(this)
                .subscribe({ btnSend.isEnabled = it.isNotEmpty() }, Timber::e)

        btnSend.throttledClicks()
                .autoDisposeOnDestroy(this)
                .subscribe({
                    val message = etMessage.text?.toString()

                    // Checked again here because the button's enabled state trails the text by the
                    // debounce delay.
                    if (message.isNullOrEmpty()) return@subscribe

                    val partner = chatRoom.partner
                    // Logged before the chat id check, so the event is recorded even when the id
                    // is null and nothing is sent.
                    logEvent(AnalyticsAction.SEND_MESSAGE, HeartStateMapper.buildHeartState(partner))
                    sendMessageViewModel.sendMessage(chatRoom.id ?: return@subscribe, message)
                            .subscribe({
                                showMatchToast()
                                clickSubject.onNext(Unit)
                            }, Timber::e)
                    // The field is cleared right after the send starts, without waiting for its
                    // result; the toast and the clickSubject emission happen only on success.
                    etMessage.text?.clear()
                }, Timber::e)

        // Tapping the gradient overlay hides the keyboard.
        isvGradient.throttledClicks()
                .autoDisposeOnDestroy(this)
                .subscribe({ etMessage.hideKeyboard() }, Timber::e)
    }

    private fun bindImage(image: UserContentImage) {
        pvVideo.visibility = View.GONE
        ivProfile.visibility = View.VISIBLE
        // The thumbnail is shown as a low-res placeholder while effectiveUri loads, and passing
        // the old controller lets Fresco reuse it.
        ivProfile.controller = Fresco.newDraweeControllerBuilder()
                .setOldController(ivProfile.controller)
                .setLowResImageRequest(ImageRequest.fromUri(image.thumbnail?.uri))
                .setImageRequest(ImageRequest.fromUri(image.effectiveUri))
                .build()
    }

    private fun bindVideo(video: UserContentVideo) {
        ivProfile.visibility = View.GONE
        pvVideo.visibility = View.VISIBLE

        currentPlayer?.run {
            attachView(pvVideo, 4)
            // Loops the single clip.
            setRepeatMode(Player.REPEAT_MODE_ONE)

            // Without a URI, this returns from bindVideo, leaving the player attached but not
            // prepared or playing.
            prepare(video.effectiveUri ?: return)

            getPlayer().playWhenReady = true
            play()
        }
    }

    private fun onProfileClicked(chatRoom: ChatRoomModel) {
        val partner = chatRoom.partner ?: return
        logEvent(AnalyticsAction.CLICK_PREVIEW, mapOf(AnalyticsParam.HAS_VIDEO to partner.hasVideos))

        // A null partner id is sent as an empty string; on any error, the partner already held by
        // the chat room is shown instead, so the profile dialog still opens.
        sendMessageViewModel.getPeerProfile(partner.id.orEmpty())
                .onErrorResumeNext {
                    // Fall back to the partner profile already held by the chat room
                    Timber.w("Unable to retrieve full information of '%s'", partner.nickname)
                    Single.just(partner)
                }
                .autoDisposeOnDestroy(this)
                .subscribe({ peer ->
                    PartnerProfileDialog.show(
                            fragmentManager,
                            peer,
                            object : PartnerProfileDialog.EventListener {
                                // A report closes the flow the same way a successful send does.
                                override fun onReported() {
                                    clickSubject.onNext(Unit)
                                }

                                // Dismissing the profile emits on layoutSubject rather than on
                                // clickSubject.
                                override fun onDismiss() {
                                    layoutSubject.onNext(Unit)
                                }
                            })
                }, Timber::e)
    }

    companion object {
        /**
         * Shared by logScreen in onStart and by every logEvent call.
         */
        private val screenName = AnalyticsScreen.POPUP_MATCH
    }
}
