/*
 * Provides the shared behaviour of a profile card that grows from a collapsed, inset card to fill
 * its parent as a vertical progress runs from 0 to 1. Once a layout pass reports a non-zero parent
 * size, it stores that size, registers its own gesture listener and applies the collapsed
 * geometry. Later progress values from the gesture layer drive margins, height, corner radius,
 * overlay alphas and video playback. Subclasses supply the card view, the view that gets resized,
 * and a listener that receives forwarded gesture events, while binding and media calls go straight
 * to the card view.
 */
package com.galtedor.vana.ui.base.profile.model

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.model.content2.UserContentMedia
import com.galtedor.vana.model.user.BasicPeerProfile
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.model.user.UserProfile
import com.galtedor.vana.player.VideoPlayer
import com.galtedor.vana.ui.base.profile.ProfileMediaView
import com.galtedor.vana.ui.base.profile.widget.MediaSelectionListener
import com.galtedor.vana.ui.base.profile.widget.ProfileCardLayout
import com.galtedor.vana.ui.base.profile.widget.ProfileCardView
import com.galtedor.vana.ui.base.profile.widget.SwipeGestureView
import com.galtedor.vana.util2.subscribeThrottledClicks
import com.galtedor.vana.util.display.DisplayUtil

/**
 * The layout passed in is inflated into this view, so it must contain the views that the
 * subclass's pcvProfile and targetView getters look up.
 */
abstract class BaseProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    layout: Int
) : ProfileCardLayout(context, attrs, defStyleAttr), ProfileMediaView {
    protected abstract val pcvProfile: ProfileCardView
    /**
     * Its layout params are cast to ConstraintLayout.LayoutParams below, so it must sit directly
     * inside a ConstraintLayout.
     */
    protected abstract val targetView: View
    protected abstract var onGestureStateChangedListener: SwipeGestureView.GestureStateListener?

    override val collapsedMarginHorizontal get() = DisplayUtil.dpIntToPx(10)
    override val collapsedMarginTop get() = DisplayUtil.dpIntToPx(74)
    override val collapsedMarginBottom
        get() = resources.getDimensionPixelSize(R.dimen.discover_card_margin_bottom)

    /**
     * Stores the parent size seen by the layout listener; applyHeightProgress reads both, and both
     * stay 0 until the first non-zero layout.
     */
    private var parentWidth: Int = 0
    private var parentHeight: Int = 0
    override fun getThumbnail(): Bitmap? = pcvProfile.getThumbnail()

    protected val INITIAL_RADIUS = DisplayUtil.dpIntToPx(20)

    init {
        inflate(context, layout, this)

        // Set initial card state as collapsed
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val parentW = (parent as? ViewGroup)?.width ?: return
                val parentH = (parent as? ViewGroup)?.height ?: return

                // A zero dimension means the parent is not measured yet, so the listener waits for
                // a later pass.
                if (parentW == 0 || parentH == 0) return

                // Only a new parent height collapses the card again; later passes with the same
                // height, such as those caused by the resizing below, stop here.
                if (parentHeight == parentH) return

                parentWidth = parentW
                parentHeight = parentH

                resetToCollapsed()
            }
        })

        this.subscribeThrottledClicks {
            // A tap expands the card only when it is collapsed and gestures are enabled;
            // onCollapsed2 runs before the expand animation starts.
            if (!isGestureEnabled || cardState != SwipeGestureView.CardState.COLLAPSED) return@subscribeThrottledClicks
            onCollapsed2()
            animateExpand(0f)
        }
    }

    protected open fun onCollapsed2() {

    }

    private val gestureListener = object : SwipeGestureView.GestureStateListener {
        override fun onGestureStateChanged(newState: SwipeGestureView.GestureState) {
            onGestureStateChangedListener?.onGestureStateChanged(newState)
        }

        override fun onLeftSwipe(progress: Float, state: SwipeGestureView.GestureState) {
            onGestureStateChangedListener?.onLeftSwipe(progress, state)
        }

        override fun onRightSwipe(progress: Float, state: SwipeGestureView.GestureState) {
            onGestureStateChangedListener?.onRightSwipe(progress, state)
        }

        override fun onVerticalProgress(progress: Float, state: SwipeGestureView.GestureState) {
            onGestureStateChangedListener?.onVerticalProgress(progress, state)

            pcvProfile.setSoundButtonAlpha(progress)

            // The player runs only at rest: collapsed (progress 0), or fully expanded with the
            // gesture idle. For example, 0.4 while dragging, or 1.0 while still settling, pauses
            // it.
            val player = pcvProfile.findViewById<PlayerView>(ViewIds.pvVideo).player
            player?.playWhenReady =
                0.0f == progress || (1.0f == progress && state == SwipeGestureView.GestureState.IDLE)
        }
    }

    private fun resetToCollapsed() {
        addGestureListener(gestureListener)

        applyMarginsForProgress(0f)
        applyHeightProgress(0f)
    }

    /**
     * The margins shrink in a straight line with progress: at 0.5 each is half its collapsed
     * value, and at 1 all are zero. The results are truncated by toInt.
     */
    private fun applyMarginsForProgress(progress: Float) {
        val margin = collapsedMarginHorizontal * (1 - progress)
        var marginTop = collapsedMarginTop * (1 - progress)
        var marginBottom = collapsedMarginBottom * (1 - progress)

        val params = targetView.layoutParams as ConstraintLayout.LayoutParams

        params.setMargins(
            margin.toInt(),
            marginTop.toInt(),
            margin.toInt(),
            marginBottom.toInt()
        )
        targetView.layoutParams = params
    }

    /**
     * The corner radius and the gradient, metadata and thumbnail alphas fall in a straight line to
     * zero as the card expands; each call also sets the first content item as playing, or null if
     * there are no contents.
     */
    private fun applyCardProgress(progress: Float) {
        val progressInv = 1.0f - progress
        pcvProfile.setRadius(INITIAL_RADIUS * progressInv)
        pcvProfile.setGradientAlpha(progressInv)
        pcvProfile.setMetadataAlpha(progressInv)
        pcvProfile.setThumbnailsAlpha(progressInv)

        val first = pcvProfile.contents?.firstOrNull()
        pcvProfile.playingContent = first
    }

    /**
     * Blends the height between the parent height minus the top and bottom margins, and 4/3 of the
     * current width. Example: parent 1080x2000, side margin 30, top 222, bottom 60, progress 0.5
     * gives width 1050, target 1400, start 1718, result 1559.
     */
    private fun applyHeightProgress(progress: Float) {
        val width: Float =
            parentWidth - collapsedMarginHorizontal * (1 - progress) * 2

        val height: Int = parentHeight - (collapsedMarginTop + collapsedMarginBottom)

        val targetHeight: Float = 1.3333334f * width

        val params =
            targetView.layoutParams as ConstraintLayout.LayoutParams
        params.height =
            (height.toFloat() + (targetHeight - height.toFloat()) * progress).toInt()
        targetView.layoutParams = params
    }

    override fun revealVideo() {
        pcvProfile.revealVideo()
    }

    override fun showThumbnail(bitmap: Bitmap) {
        pcvProfile.showThumbnail(bitmap)
    }

    override fun content(): UserContentMedia? {
        return pcvProfile.content()
    }

    override fun onVerticalProgress(progress: Float) {
        applyMarginsForProgress(progress)
        applyHeightProgress(progress)
        applyCardProgress(progress)
    }

    override fun setMuted(muted: Boolean) {
        pcvProfile.setMuted(muted)
    }

    /**
     * Distance is read only from a BasicPeerProfile, and the double-heart flag only from a
     * PeerProfile; for other profiles, distance is null and the flag is left unchanged.
     */
    open fun bindProfile(profile: UserProfile) {
        val name: CharSequence = profile.nickname
        val age: Int? = profile.age
        val region: CharSequence? = profile.lastCountry

        pcvProfile.setMetadata(
            nickname = name,
            age = age,
            distance = (profile as? BasicPeerProfile)?.distance,
            education = profile.education,
            company = profile.company,
            job = profile.role
        )

        if (profile is PeerProfile) {
            pcvProfile.setDoubleHearted(profile.isDoubleHeartedByMe)
        }

        this.setContents(profile.allMedia)
    }

    open fun setContents(contents: List<UserContentMedia>?) {
        pcvProfile.contents = contents
    }

    fun setOnProfileContentChangedListener(listener: MediaSelectionListener?) {
        pcvProfile.onProfileContentChangedListener = listener
    }

    override fun setSoundButtonClickListener(listener: () -> Unit) {
        pcvProfile.setSoundButtonClickListener(listener)
    }

    override fun bindContentListener(videoPlayer: VideoPlayer) {
        pcvProfile.bindContentListener(videoPlayer)
    }
}
