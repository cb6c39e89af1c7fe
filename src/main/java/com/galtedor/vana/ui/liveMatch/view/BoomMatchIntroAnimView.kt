/*
 * Plays a two-phase match intro and then hands control back through a callback. playIntro starts
 * the slide and bubble-scale animators at once. At 1500 ms it moves and scales the profile image
 * onto a guide view, fades the bubble images and hides the bubble. At 2000 ms it calls onEnd. The
 * delayed timers sit in a CompositeDisposable that dispose cancels, while the animators are
 * cancelled only when the view detaches. The user name and thumbnail should be set before
 * playIntro runs.
 */
package com.galtedor.vana.ui.liveMatch.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.rx.RxTimers
import com.galtedor.vana.ui.liveMatch.animation.CubicPairAnimator
import com.galtedor.vana.ui.liveMatch.animation.ElasticProgressAnimator
import com.galtedor.vana.ui.liveMatch.animation.FadeAnimator
import com.galtedor.vana.ui.liveMatch.animation.MatchSlideAnimator
import com.galtedor.vana.ui.liveMatch.animation.TimedProgressAnimator
import com.galtedor.vana.ui.widget.MyProfileView
import com.galtedor.vana.util.measure.setUniformScale
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class BoomMatchIntroAnimView : ConstraintLayout, Disposable {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Inflating into this view with attach set to true makes every findViewById call below resolve
     * to the layout's children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_boom_match_intro, this, true)
    }

    private val boomSlideAnimator = ElasticProgressAnimator()

    /**
     * Cancelled with cancel() when the view detaches, like the other animators.
     */
    private val matchSlideAnimator = MatchSlideAnimator()
    private val bubbleAnimator = TimedProgressAnimator()
    private val profileAnimator = CubicPairAnimator()
    private val fadeAnimator = FadeAnimator()

    /**
     * Holds only the two playIntro timers; once disposed, a CompositeDisposable disposes anything
     * added later at once, so playIntro after dispose never fires onEnd.
     */
    private val disposables = CompositeDisposable()


    @Suppress("UNUSED")
    fun setUserName(text: CharSequence) {
        // Empty text leaves the existing subtitle untouched.
        if (text.isEmpty()) return
        var message = context.resources.getString(R.string.videochat_popup_user, text)
        findViewById<TextView>(ViewIds.subTitle1).text = message
    }

    fun setThumbnail(uri: Uri?) {
        findViewById<MyProfileView>(ViewIds.mpvProfile1).setImageUri(uri)
    }

    /**
     * All three animators start together, and each callback gets the current animated value:
     * translationX for the two slide images and a uniform scale for the bubble.
     */
    private fun animateBubbles() {
        boomSlideAnimator.start {
            val bg = findViewById<ImageView>(ViewIds.ivBoom)
            bg.translationX = it
        }

        matchSlideAnimator.start {
            val bg = findViewById<ImageView>(ViewIds.ivMatch)
            bg.translationX = it
        }

        val bubble = findViewById<ImageView>(ViewIds.ivBubble)
        // The bubble is made visible here because the 1500 ms step in playIntro hides it again.
        bubble.visibility = View.VISIBLE
        bubbleAnimator.start {
            val image = findViewById<ImageView>(ViewIds.ivBubble)
            image.setUniformScale(it)
        }
    }

    // Moves and scales the profile image onto the guide view, then fades the bubbles.
    private fun animateProfile() {
        val profileView = findViewById<MyProfileView>(ViewIds.mpvProfile1)
        val guideline = findViewById<View>(ViewIds.guideViewProfile)
        // Centers the profile vertically on the guide; for example, guide height 200 and profile
        // height 120 give 40, and guide top 300 with profile top 100 gives deltaY 240. This uses
        // integer division.
        val individualDeltaY = (guideline.height - profileView.height) / 2
        val deltaY = guideline.top - profileView.top + individualDeltaY
        // The scale comes from the width ratio even though the names say height; widths of 120 and
        // 240 give 2.0. Both views must already be laid out, since these values are read from
        // their current sizes.
        val initialHeight = profileView.width.toFloat()
        val targetHeight = guideline.width.toFloat()
        val deltaScaleB = targetHeight / initialHeight

        profileAnimator.start(0, deltaY, 1.0f, deltaScaleB) { translationUnit, scale ->
            findViewById<MyProfileView>(ViewIds.mpvProfile1).run {
                translationY = translationUnit
                setUniformScale(scale)
            }
        }

        // The subtitle disappears as soon as the fade starts, and each fade value sets the alpha
        // of both slide images together.
        fadeAnimator.start(
            onStart = {
                val subTitle = findViewById<TextView>(ViewIds.subTitle1)
                subTitle.visibility = View.GONE
            },
            onResponse = {
                val matchBubbleImage = findViewById<ImageView>(ViewIds.ivMatch)
                val boomBubbleImage = findViewById<ImageView>(ViewIds.ivBoom)
                matchBubbleImage.alpha = it
                boomBubbleImage.alpha = it
            })
    }

    fun playIntro(onEnd: () -> Unit) {
        animateBubbles()

        // The profile phase runs 1500 ms after the bubble phase starts.
        val d1 = RxTimers.runDelayed(1500L) {
            animateProfile()
            val bubble = findViewById<ImageView>(ViewIds.ivBubble)
            bubble.visibility = View.GONE
        }
        disposables.add(d1)

        // onEnd runs on its own timer, 500 ms after the profile phase starts, and does not wait
        // for any animator to report completion.
        val d2 = RxTimers.runDelayed(2000L) { onEnd() }
        disposables.add(d2)
    }

    /**
     * This cancels only the pending timers; any animations already running continue until the view
     * detaches.
     */
    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed(): Boolean {
        return disposables.isDisposed
    }

    /**
     * Detaching stops the animators but not the delayed timers, so onEnd can still fire unless
     * dispose is called.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        boomSlideAnimator.cancel()
        matchSlideAnimator.cancel()
        bubbleAnimator.cancel()
        profileAnimator.cancel()
        fadeAnimator.cancel()
    }

    companion object
}
