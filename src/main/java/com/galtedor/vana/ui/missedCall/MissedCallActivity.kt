/*
 * Shows a missed-call popup for a peer profile that arrives in the launch intent. The profile is
 * handed to MissedCallViewModel, whose profile stream fills in the video or image, the avatar and
 * the name text. A separate first-chat-room lookup picks the call button colour and the
 * double-heart decorations, and closes the popup if the lookup fails. Throttled clicks log
 * analytics, then open a dialog or another screen, set a result, or finish. One pooled player
 * under a fixed key plays the looping clip until onDestroy removes it.
 */
package com.galtedor.vana.ui.missedCall

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.exoplayer2.Player
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.util2.subscribeThrottledClicks
import com.galtedor.vana.media.PlayerCache
import com.galtedor.vana.model.chat.ChatTag
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.push.NotificationType
import com.galtedor.vana.ui.DeepLinkActivity
import com.galtedor.vana.ui.base.BaseActivity
import com.galtedor.vana.ui.base.profile.dialog.PartnerProfileDialog
import com.galtedor.vana.ui.dialog.ItemPopupLauncher
import com.galtedor.vana.ui.missedCall.viewmodel.MissedCallViewModel
import com.galtedor.vana.rx.RxSingles
import com.galtedor.vana.rx.RxUtils
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_missed_call.*

import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

class MissedCallActivity : BaseActivity() {
    companion object {
        private val SCREEN_NAME = AnalyticsScreen.POPUP_MISSED_CALL

        /**
         * The profile goes in as a parcelable extra under the same key that onCreate reads back.
         */
        fun createIntent(context: Context, profile: PeerProfile): Intent =
                Intent(context, MissedCallActivity::class.java).apply {
                    putExtra("extra-user-profile", profile)
                }
    }

    // resolved from the dependency container
    private val playerPoolLazy = lazy { getKoin().rootScope.get(PlayerCache::class, null, null) as PlayerCache }
    /**
     * The view model is fetched on first use, and every later getViewModel call returns that same
     * instance.
     */
    private val viewModelLazy = lazy { getViewModel(MissedCallViewModel::class, null, null) as MissedCallViewModel }

    /**
     * The tracker is looked up from the root scope on each call rather than cached.
     */
    private fun getAnalytics() = getKoin().rootScope.get(EventTracker::class, null, null) as EventTracker
    private fun getPlayerPool() = playerPoolLazy.value
    /**
     * playVideo skips playback when this returns null.
     */
    private fun getMissedCallPlayer() = getPlayerPool().get("key-media-player-missed-call")
    private fun getViewModel() = viewModelLazy.value


    /**
     * The layout must be set before the animations, observers and click setup touch the synthetic
     * view properties. The profile is passed to the view model before observeViewModel subscribes
     * to its streams.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_missed_call)

        val profile = intent.getParcelableExtra<PeerProfile>("extra-user-profile")
        getViewModel().setProfile(profile)

        startPulseAnimation()
        startEmojiAnimation()
        observeViewModel()
        setupClickListeners()
    }


    override fun onStart() {
        super.onStart()
        // This runs on every start, so coming back to this screen from another activity logs the
        // screen again.
        getAnalytics().logScreen(this, SCREEN_NAME)

    }

    /**
     * Removes the pooled player under the key that playVideo uses, so the pool stops and releases
     * the looping clip along with this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        getPlayerPool().remove("key-media-player-missed-call")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back press finishes through super and then dispatches the selected profile, like the
        // close button but without a click event.
        getViewModel().dispatchSelectedProfile()
    }

    private fun logClick(action: AnalyticsAction) = getAnalytics().logEvent(SCREEN_NAME, action)

    private fun observeViewModel() {
        // The profile and chat-room subscriptions run independently, and each is disposed when the
        // activity is destroyed.
        RxUtils.autoDisposeOnDestroy(
                RxUtils.subscribeOnIoAndObserveOnMainThread(getViewModel().getProfileStream()), this)
                .subscribe({ profile ->
                    when {
                        // Video wins over the image. With videos present, only the first one's
                        // effectiveUri is used, and a null effectiveUri shows neither video nor
                        // image for that emission.
                        profile.hasVideos -> profile.videos.first().effectiveUri?.let { playVideo(it) }
                        else -> profile.thumbnail?.uri?.let { loadProfileImage(it) }
                    }

                    // The avatar is set on every emission, even when the thumbnail is null.
                    mpvProfile.setImageUri(profile.thumbnail?.uri)
                    showProfileInfo(profile)
                }, Timber::e)


        RxSingles.autoDisposeOnDestroy(
                RxSingles.subscribeOnIoAndObserveOnMainThread(getViewModel().loadFirstChatRoom()), this)
                .subscribe({ chatRoom ->
                    val hasDoubleHeart = chatRoom.tags?.any { it == ChatTag.DOUBLE_HEART } ?: false

                    setCallBackground(hasDoubleHeart)

                    when {
                        hasDoubleHeart -> {
                            ivDoubleBadge.visibility = View.VISIBLE
                            isvGradient.visibility = View.VISIBLE
                            lavDoubleHeart.visibility = View.VISIBLE
                        }
                        else -> {
                            ivDoubleBadge.visibility = View.GONE
                            isvGradient.visibility = View.GONE
                            lavDoubleHeart.visibility = View.GONE
                        }
                    }

                }, {
                    // Any lookup error closes the popup.
                    finish()
                })
    }


    private fun playVideo(url: Uri) {
        pvVideo.setVisibility(View.VISIBLE)
        getMissedCallPlayer()?.let { player ->
            player.attachView(pvVideo, 4)
            // REPEAT_MODE_ALL loops the clip until onDestroy removes the pooled player.
            player.setRepeatMode(Player.REPEAT_MODE_ALL)
            player.prepare(url)
            player.play()
        }
    }

    private fun loadProfileImage(uri: Uri) {
        // The request is resized to the view's width and height at the moment of the call.
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(ResizeOptions.forDimensions(ivProfile.getWidth(), ivProfile.getHeight()))
                .build()

        // The low-res request loads the unresized uri as a placeholder until the resized request
        // arrives. Passing the old controller lets Fresco reuse the view's existing one.
        val controller = Fresco.newDraweeControllerBuilder()
                .setOldController(ivProfile.getController())
                .setLowResImageRequest(ImageRequest.fromUri(uri))
                .setImageRequest(imageRequest)
                .build()

        ivProfile.controller = controller
        ivProfile.setVisibility(View.VISIBLE)
    }

    /**
     * Observable.interval first emits after one period, so the first pulse starts 600 ms after
     * onCreate and then restarts every 600 ms.
     */
    private fun startPulseAnimation() = RxUtils.autoDisposeOnDestroy(
            RxUtils.subscribeOnIoAndObserveOnMainThread(Observable.interval(600, TimeUnit.MILLISECONDS)), this)
            .subscribe({
                val pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_button)
                llVideoCall.startAnimation(pulseAnimation)
            }, Timber::e)

    private fun startEmojiAnimation() {
        val pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_emoji_missedcall)
        tvImoji.startAnimation(pulseAnimation)
    }

    private fun setCallBackground(isPink: Boolean) {
        // true selects the pink shape and false the violet one.
        val background = if (isPink) R.drawable.shape_pink_31 else R.drawable.shape_violet_31
        llVideoCall.setBackgroundResource(background)
    }

    private fun showProfileInfo(profile: PeerProfile) {
        val age = profile.age
        val name = profile.nickname
        // The age is passed as a string argument to the format resource.
        tvNick.text = getString(R.string.missedcall_popup_user, name, age.toString())
    }

    private fun setupClickListeners() = with(this) {
        subscribeThrottledClicks(mpvProfile) {
            // When no current profile is set, the click does nothing. A report from the dialog
            // finishes the popup as well.
            getViewModel().getCurrentProfile()?.let {
                PartnerProfileDialog.show(supportFragmentManager, it,
                        object : PartnerProfileDialog.EventListener {
                            override fun onReported() {
                                super.onReported()
                                finish()
                            }

                            override fun onDismiss() {
                                super.onDismiss()
                            }
                        })
            }
        }

        subscribeThrottledClicks(ivClose) {
            logClick(AnalyticsAction.CLICK_CLOSE)
            // The selected profile is dispatched before finish, matching the back-press path.
            getViewModel().dispatchSelectedProfile()
            finish()
        }

        subscribeThrottledClicks(tvSeeMoreMatches) {
            logClick(AnalyticsAction.CLICK_MORE)
            // Besides opening the missed-call list, this returns RESULT_OK with the action
            // "show-missed-list" to the caller.
            startActivity(DeepLinkActivity.missedCallListIntent(this,
                    NotificationType.GENERAL, null))
            val intent = Intent()
            intent.setAction("show-missed-list")
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        subscribeThrottledClicks(llVideoCall) {
            logClick(AnalyticsAction.CLICK_CONNECT)
            // If a chat room exists, the popup just finishes. On error it stays open and shows the
            // metered RETURN_CALL popup for the current profile.
            RxSingles.autoDisposeOnDestroy(RxSingles.subscribeOnIoAndObserveOnMainThread(getViewModel().checkChatRoomExists()), this)
                    .subscribe({
                        finish()
                    }, {
                        ItemPopupLauncher.showMeteredPopup(this, ItemPopupLauncher.PopupItemType.RETURN_CALL, getViewModel().getCurrentProfile())
                    })
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The current profile is saved under the same key as the intent extra, before super writes
        // its own state.
        outState.putParcelable("extra-user-profile", getViewModel().getCurrentProfile())
        super.onSaveInstanceState(outState)
    }
}
