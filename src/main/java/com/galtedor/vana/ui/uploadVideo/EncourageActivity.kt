/*
 * Runs the screen that invites the user to upload a video: an intro clip followed by a repeating
 * clip plays behind a profile picture, above a horizontally paged list of encouragement cards with
 * a dot indicator. onCreate wires the view-model streams, buttons, player and list. onStart waits
 * for the start anchor to be laid out, then plays the entry animation, which moves the profile
 * image, resumes the video and reveals the title, list and dots in turn. Picking a video hands its
 * URI to the view model and finishes with RESULT_OK; closing finishes with RESULT_CANCELED. The
 * player is fetched by key from a shared cache and removed from it on destroy.
 */
package com.galtedor.vana.ui.uploadVideo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.airbnb.epoxy.EpoxyRecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.imagepicker.MediaType
import com.galtedor.vana.media.PlayerCache
import com.galtedor.vana.media.VideoPlayer
import com.galtedor.vana.model.content.ContentType
import com.galtedor.vana.ui.base.BaseActivity
import com.galtedor.vana.ui.fade.AutoScroller
import com.galtedor.vana.ui.profile.MediaPicker
import com.galtedor.vana.ui.uploadVideo.animation.ListAnimator
import com.galtedor.vana.ui.uploadVideo.animation.SlideFadeAnimator
import com.galtedor.vana.ui.uploadVideo.animation.ViewTransition
import com.galtedor.vana.ui.uploadVideo.epoxy.EncourageEpoxyController
import com.galtedor.vana.ui.uploadVideo.epoxy.EncouragementType
import com.galtedor.vana.ui.uploadVideo.viewmodel.EncourageViewModel
import com.galtedor.vana.ui.widget.DotIndicator
import com.galtedor.vana.util.measure.setHtmlText
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.util2.findFirstVisibleItemPosition
import com.galtedor.vana.util2.subscribeThrottledClicks
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class EncourageActivity : BaseActivity() {

    /* region [Properties] */

    /**
     * Companion object (static class of Java).
     */
    companion object IntentFactory {
        /**
         * Screen name used both for the screen log in onStart and for every click event sent
         * through logClickEvent.
         */
        private val encourageScreen = AnalyticsScreen.VIDEO_ENCOURAGE

        /**
         * Creates new intent for starting Activity.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        fun createIntent(
            context: Context
        ): Intent = Intent(context, EncourageActivity::class.java)
    }

    /**
     * Injected dependencies.
     */
    private val playerRegistry by inject<PlayerCache>()
    private val viewModel by viewModel<EncourageViewModel>()

    /**
     * Moves the profile image from the start anchor to the profile anchor; its completion drives
     * the rest of the reveal in playEnterAnimation.
     */
    private val transitionHelper = ViewTransition()
    private val revealAnimator = SlideFadeAnimator()
    private val epoxyController = EncourageEpoxyController()
    /**
     * The list and the dots get separate animators so each can run and be disposed on its own in
     * onDestroy.
     */
    private val listAnimator = ListAnimator()
    private val dotAnimator = ListAnimator()
    private val impressionTracker = AutoScroller()
    /**
     * Holds the current auto-scroll subscription so a new start cancels the old one first;
     * disposed in onDestroy.
     */
    private var pendingDisposable: Disposable? = null
    /* endregion */

    /* region [Overrides] */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding the result lets a picker started from the upload button deliver its choice to
        // onMediaPicked.
        MediaPicker.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_encourage)
        // Subscribes before the views are set up; each subscription ends automatically on destroy.
        subscribeViewModel()

        makeStatusBarTransparent()

        // Subscribes button clicks.
        bindButtons()

        // Sets the player media.
        setupVideoPlayer()
        bindTitle()
        setupRecycler()

        // Unless the launch intent sets this extra to true, the start anchor is constrained to the
        // parent's top and bottom, which changes where the profile image begins its move.
        if (!intent.getBooleanExtra("key-from-sign", false)) {
            resetProfileConstraints()
        }
        viewModel.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the player from the shared cache under the same key the player getter reads.
        playerRegistry.remove("key-media-player-encourage")
        listAnimator.dispose()
        dotAnimator.dispose()
        pendingDisposable?.dispose()
    }

    override fun onStart() {
        super.onStart()
        analytics.logScreen(this, encourageScreen)
        // Zero animations replace the system window transition, so the entry animation is the only
        // one the user sees.
        overridePendingTransition(0, 0)
        val fromView = findViewById<Space>(ViewIds.fromView)
        // The entry animation needs real anchor sizes, so it waits for a layout pass where the
        // start anchor is measured non-zero, then unregisters itself and starts. Because onStart
        // runs again after every stop, returning to the screen registers a new listener and
        // replays the animation.
        fromView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (fromView.measuredWidth > 0 && fromView.measuredHeight > 0) {
                    fromView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    playEnterAnimation()
                }
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Playback resumes only through the entry animation replayed after the next onStart.
        player?.pause()
    }

    /* endregion */

    /* region [Private] */

    @Suppress("DEPRECATION")
    private fun makeStatusBarTransparent() {
        // On API 23 and above the window draws a white status bar with dark icons; older versions
        // keep the theme's bar unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            with(window) {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.WHITE
            }
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    @Suppress("SameParameterValue")
    private fun logClickEvent(action: AnalyticsAction) {
        analytics.logEvent(encourageScreen, action)
    }

    private fun bindButtons() {
        findViewById<ImageView>(ViewIds.ivClose).subscribeThrottledClicks {
            // RESULT_CANCELED tells the caller that no video was picked.
            setResult(Activity.RESULT_CANCELED)
            logClickEvent(AnalyticsAction.CLICK_CLOSE)
            finish()
        }

        findViewById<TextView>(ViewIds.tvUploadVideo)
            .subscribeThrottledClicks {
                logClickEvent(AnalyticsAction.CLICK_UPLOAD_VIDEO)
                MediaPicker.startPicker(
                    this@EncourageActivity,
                    MediaType.VIDEO,
                    object : MediaPicker.PickerCallback {
                        override fun onMediaPicked(
                            type: ContentType,
                            uri: Uri
                        ) {
                            logClickEvent(AnalyticsAction.SUCCESS_PICK_VIDEO)
                            // The URI goes to the view model before setResult and finish, so the
                            // caller sees RESULT_OK only after the view model has received the
                            // URI.
                            viewModel.onVideoSelected(uri)
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                )
            }
    }

    private fun resetProfileConstraints() {
        // Attaches the start view to the parent.
        findViewById<Space>(ViewIds.fromView).updateLayoutParams<ConstraintLayout.LayoutParams> {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    private fun setupVideoPlayer() {
        // Queues the intro clip once, followed by 10000 copies of the second clip, so after the
        // intro the second clip keeps replaying through a long playlist.
        val uris = arrayListOf(RawResourceDataSource.buildRawResourceUri(R.raw.encourage1))
        for (i in 1..10000) {
            uris.add(RawResourceDataSource.buildRawResourceUri(R.raw.encourage2))
        }
        // If the cache holds no player under the key, nothing is prepared or attached and the view
        // stays empty.
        player?.let {
            it.prepare(uris, false)
            it.attachView(findViewById<PlayerView>(ViewIds.pvView), AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        }
    }

    private fun setupRecycler() {
        with(findViewById<EpoxyRecyclerView>(ViewIds.recyclerView)) {
            // A horizontal layout plus the pager snap helper makes the list settle on one card at
            // a time.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setController(epoxyController)
            PagerSnapHelper().attachToRecyclerView(this)
            impressionTracker.start(this)
        }

        val recyclerView: RecyclerView = findViewById<EpoxyRecyclerView>(ViewIds.recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling settles, the first visible position drives the icon and dot;
                    // a negative position, meaning nothing is visible, is skipped.
                    val position = recyclerView.findFirstVisibleItemPosition().let { if (it < 0) null else it }
                    if (position != null) {
                        updateIcon(position)
                    }
                }
            }
        })
        // Sets the starting icon and dot before any scroll has happened.
        updateIcon(0)
    }

    private fun bindTitle() {
        findViewById<TextView>(ViewIds.tvEncourage).setHtmlText(R.string.encourage_video_main)
    }

    private fun subscribeViewModel() {
        viewModel.observeMyProfile()
            .autoDisposeOnDestroy(this)
            .subscribe({ profile ->
                val uri: Uri? = intent.getParcelableExtra<Uri>("key-profile-uri")
                // A profile URI passed in the launch intent takes priority over the profile's own
                // thumbnail, which may itself be null.
                if (uri != null) {
                    findViewById<SimpleDraweeView>(ViewIds.ivProfile).setImageURI(uri, null)
                } else {
                    findViewById<SimpleDraweeView>(ViewIds.ivProfile).setImageURI(profile.thumbnail?.uri, null)
                }
            }, Timber::e)

        // Each emission sets one dot per item and hands the same list to the controller, which
        // updateIcon later reads back as currentData.
        viewModel.observeContentItems()
            .autoDisposeOnDestroy(this)
            .subscribe({ items ->
                findViewById<DotIndicator>(ViewIds.dotIndicator).setDots(items.size, R.layout.layout_encourage_dot)
                epoxyController.setData(items)
            }, Timber::e)
    }

    /**
     * Reveals in sequence: the title animates first, and only when it finishes do the list and
     * dots appear and animate; the list animation's completion starts auto-scrolling.
     */
    private fun showEncourageList() {
        // Displays the list.
        findViewById<TextView>(ViewIds.tvEncourage).visibility = View.VISIBLE
        revealAnimator.animateAndDismiss(findViewById<TextView>(ViewIds.tvEncourage)) {
            findViewById<LinearLayout>(ViewIds.llEpoxy).visibility = View.VISIBLE
            listAnimator.start(findViewById<LinearLayout>(ViewIds.llEpoxy)) {
                resubscribeImpressions()
            }
            findViewById<DotIndicator>(ViewIds.dotIndicator).visibility = View.VISIBLE
            dotAnimator.start(findViewById<DotIndicator>(ViewIds.dotIndicator))
        }
    }

    private fun resubscribeImpressions() {
        // Disposing first keeps a single auto-scroll subscription alive if the list animation
        // completes more than once.
        pendingDisposable?.dispose()
        pendingDisposable = impressionTracker.startScrolling()
    }

    /**
     * Runs once the start anchor has a size: the video is hidden and paused while the profile
     * image travels between the anchors, and the completion shows and plays the video before
     * revealing the list.
     */
    internal fun playEnterAnimation() {
        // Hides the video.
        findViewById<PlayerView>(ViewIds.pvView).visibility = View.INVISIBLE

        player?.pause()

        // Starts transition animation.
        transitionHelper.startTransition(
            findViewById<Space>(ViewIds.fromView),
            findViewById<Space>(ViewIds.toProfile),
            findViewById<SimpleDraweeView>(ViewIds.ivProfile)
        ) {
            // Revives the video.
            findViewById<PlayerView>(ViewIds.pvView).visibility = View.VISIBLE
            player?.play()

            // Displays the encourage list.
            showEncourageList()
        }

        // Keeps the list invisible and the dots gone until showEncourageList brings them back.
        findViewById<LinearLayout>(ViewIds.llEpoxy).visibility = View.INVISIBLE
        findViewById<DotIndicator>(ViewIds.dotIndicator).visibility = View.GONE
    }

    /**
     * Falls back to VIDEO_BOOST while the controller has no data; otherwise, for example, position
     * 2 shows the third item's icon and moves the dot to index 2.
     */
    private fun updateIcon(position: Int) {
        val items = epoxyController.currentData
        val type: EncouragementType = items?.let { it[position] } ?: EncouragementType.VIDEO_BOOST
        findViewById<ImageView>(ViewIds.ivEncourageIcon).setImageResource(type.icon)
        findViewById<DotIndicator>(ViewIds.dotIndicator).setPosition(position)
    }

    /**
     * Property accessors.
     */
    private val analytics: EventTracker get() = get()
    /**
     * Looked up on every access, so it is null whenever the cache holds nothing under this key,
     * and each caller then skips its player call.
     */
    private val player: VideoPlayer? get() = playerRegistry.get("key-media-player-encourage")

    /* endregion */
}
