/*
 * Shows a swipeable discover card for one peer profile, with a second profile card under it that
 * appears while the top card is dragged left, and turns button taps and the swipe hooks of
 * BaseProfileView into heart, double heart, pass and message events. Epoxy model props feed the
 * data: setCurrent and setNext bind the two cards, and the swipe, expand and collapse hooks then
 * move, scale and fade those cards and the action buttons. Heart and double heart taps run fade
 * animations that lock gestures when they finish and report to the AnimationCallback.
 * runAfterCollapse stores a one-shot action that takes the place of onPass on the next completed
 * left swipe, and setCurrent clears it. Child views are looked up once and kept in a map keyed by
 * id.
 */
package com.galtedor.vana.ui.home.discover

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.ui.base.ProfileImageView
import com.galtedor.vana.ui.base.ViewBindingDelegates
import com.galtedor.vana.ui.base.profile.ProfileMediaView
import com.galtedor.vana.ui.base.profile.model.BaseProfileView
import com.galtedor.vana.ui.base.profile.widget.ProfileCardView
import com.galtedor.vana.ui.base.profile.widget.SwipeGestureView
import com.galtedor.vana.ui.fade.FadeAnimator
import com.galtedor.vana.ui.home.discover.animation.DoubleHeartCountAnimator
import com.galtedor.vana.ui.widget.CircleSpreadEffectView
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.util.measure.ViewUtils
import com.jakewharton.rxbinding3.view.clicks
import com.galtedor.vana.util2.setAlphaAll
import com.galtedor.vana.util2.setVisibilityAll
import com.galtedor.vana.util2.setVisibleOrGone
import com.galtedor.vana.util2.throttledClicks
import kotlin.math.min
import timber.log.Timber
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

/**
 * CheckResult is suppressed because setupClickListeners discards the Disposable returned by each
 * subscribe call.
 */
@SuppressLint("CheckResult")
@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_MATCH_HEIGHT)
class DiscoverProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    @LayoutRes layout: Int = R.layout.viewholder_discover_profile
) : BaseProfileView(context, attrs, defStyleAttr, layout), ProfileMediaView {

    /**
     * The card for nextProfile stays GONE except while onLeftSwipeProgress runs, and both
     * bindNextProfile and onVerticalProgress hide it again.
     */
    private val cvProfileNext: DiscoverProfileCandidateView by ViewBindingDelegates.bindView(this, R.id.dpcvNextProfile)
    private val cvProfile: CardView by ViewBindingDelegates.bindView(this, R.id.cvProfile)

    /**
     * Stays null until setCurrent, and every listener call goes through let on it, so no action or
     * log event fires before a profile is bound.
     */
    private var currentProfile: PeerProfile? = null
    private var nextProfile: PeerProfile? = null
    @set:CallbackProp
    var onActionListener: OnActionListener? = null
    @set:CallbackProp
    var onLoggingListener: OnLoggingListener? = null
    @set:CallbackProp
    var animationCallback: AnimationCallback? = null

    /**
     * Works together with hasPendingAction: onLeftSwipeCompleted checks only the flag, runs this
     * lambda, then puts back the no-op.
     */
    private var pendingAction: (() -> Unit) = {}
    private var hasPendingAction: Boolean = false
    @set:CallbackProp
    override var onGestureStateChangedListener: SwipeGestureView.GestureStateListener? = null

    // Views looked up by id, kept once found
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Lazy, so ivHeartAnimation is looked up on first use. onStop turns gestures back on, while
     * onFinished turns them off, so after a finished heart animation the card stays locked until
     * setCurrent or resetHeartAnimations enables gestures again.
     */
    private val heartAnimator: FadeAnimator by lazy {
        FadeAnimator(
            findCachedView<ImageView>(R.id.ivHeartAnimation),
            onStop = {
                setEnableGesture(true)
            },
            onFinished = {
                setEnableGesture(false)
                animationCallback?.onHeartAnimationEnd(this)
            }
        )
    }
    /**
     * Same gesture locking as heartAnimator, but it drives ivDoubleHeartAnimation and reports
     * onDoubleHeartAnimationEnd.
     */
    private val doubleHeartAnimator: FadeAnimator by lazy {
        FadeAnimator(
            findCachedView<ImageView>(R.id.ivDoubleHeartAnimation),
            onStop = {
                setEnableGesture(true)
            },
            onFinished = {
                setEnableGesture(false)
                animationCallback?.onDoubleHeartAnimationEnd(this)
            }
        )
    }

    /**
     * Starts at Int.MIN_VALUE so the count > 0 check in animateDoubleHeartCount fails until
     * setDoubleHeartItemCount supplies a positive count.
     */
    private var doubleHeartCount: Int = Int.MIN_VALUE

    private val dhCountAnimation: DoubleHeartCountAnimator by lazy {
        DoubleHeartCountAnimator(
            findCachedView<ImageButton>(R.id.btnDoubleHeartCurrent),
            findCachedView<TextView>(R.id.tvDoubleHeartCount)
        )
    }

    /**
     * Subscriptions are made once per view, not per bind, and they read currentProfile at click
     * time, so rebinding a new profile needs no new listeners.
     */
    init {
        setupClickListeners()
        startDmButtonAnimation()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(id: Int): T {
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            view = findViewById<View>(id)
            cache[id] = view
        }
        return view as T
    }

    /**
     * Runs only from init, so the DM button's scale animation and the spread effect start once
     * when the view is built.
     */
    private fun startDmButtonAnimation() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.scale_dm_btn)
        findCachedView<ImageButton>(R.id.btnDmCurrent).startAnimation(animation)
        findCachedView<CircleSpreadEffectView>(R.id.csevDm).startEffect()
    }

    /**
     * Unlike the buttons, targetView and pcvProfile call findViewById on every access and skip the
     * cache.
     */
    override val targetView: View
        get() = findViewById(R.id.targetView)

    override val pcvProfile: ProfileCardView
        get() = findViewById(R.id.dcvProfile)

    /**
     * Converted from 4 dp on each read; onLeftSwipeProgress subtracts it from the width to get the
     * swipe distance.
     */
    override val collapsedMarginHorizontal: Int get() {
        return DisplayUtil.dpIntToPx(4)
    }

    override val collapsedMarginTop: Int get() {
        return resources.getDimensionPixelSize(R.dimen.discover_card_margin_top)
    }

    override val collapsedMarginBottom: Int get() {
        return resources.getDimensionPixelSize(R.dimen.discover_card_margin_bottom)
    }

    /**
     * Fades the card chrome as progress grows: at 0 the corner radius is INITIAL_RADIUS and the
     * buttons are opaque, at 0.25 the radius is 0.75 of it and the alpha 0.75, at 1 both reach 0.
     * It also makes heart, DM and pass visible again after onExpanded set them GONE.
     */
    private fun applyCardProgress(progress: Float) {

        cvProfile.setRadius(INITIAL_RADIUS * (1 - progress))
        setAlphaAll(
            1 - progress,
            findCachedView<ImageButton>(R.id.btnHeartCurrent),
            findCachedView<ImageButton>(R.id.btnDoubleHeartCurrent),
            findCachedView<ImageButton>(R.id.btnDmCurrent),
            findCachedView<ImageButton>(R.id.btnPassCurrent),
            findCachedView<ConstraintLayout>(R.id.clDhProfile),
            findCachedView<ImageView>(R.id.ivDmCoachMarkArrow),
            findCachedView<TextView>(R.id.tvDmCoachMark)
        )

        setVisibleOrGone(true,
            findCachedView<ImageButton>(R.id.btnHeartCurrent),
            findCachedView<ImageButton>(R.id.btnDmCurrent),
            findCachedView<ImageButton>(R.id.btnPassCurrent)
        )

        // The double heart button is left alone when INVISIBLE, so the hidden state set by
        // setDoubleHeartInvisible survives a vertical drag.
        if (findCachedView<View>(R.id.btnDoubleHeartCurrent).visibility != View.INVISIBLE) {
            setVisibleOrGone(true, findCachedView<View>(R.id.btnDoubleHeartCurrent))
        }
    }

    fun playHeartAnimation() {
        heartAnimator.start()
    }

    @ModelProp
    fun setCurrent(profile: PeerProfile) {
        // The profile is stored first because every later step reads currentProfile. Clearing the
        // pending flag stops an action queued for the previous profile from replacing its onPass,
        // and gestures are enabled again because a finished heart animation leaves them off.
        currentProfile = profile
        resetPendingAction()
        bindCurrentProfile()
        setEnableGesture(true)
        hideDoubleHeartLoading()
        animateDoubleHeartCount()
    }

    /** next is the 2nd profile. it is visible when the 1st profile is transitioning during swipe left. */
    @ModelProp
    fun setNext(profile: PeerProfile?) {
        // A null profile clears the media and passes null metadata to the next card, which stays
        // hidden either way.
        nextProfile = profile
        bindNextProfile()
    }

    @ModelProp
    fun setOnline(isOnline: Boolean) {
        setCurrentPresence(isOnline)
    }

    @ModelProp
    fun setDmCoachMarkEnabled(enabled: Boolean) {
        // Only visibility is set here; applyCardProgress later changes just the alpha of these two
        // coach mark views.
        findCachedView<ImageView>(R.id.ivDmCoachMarkArrow).visibility = if (enabled) View.VISIBLE else View.GONE
        findCachedView<TextView>(R.id.tvDmCoachMark).visibility = if (enabled) View.VISIBLE else View.GONE
    }

    @ModelProp
    fun setDoubleHeartInvisible(invisible: Boolean) {
        cvProfileNext.setDoubleHeartInvisible(invisible)
        // INVISIBLE, not GONE, marks a deliberately hidden double heart: applyCardProgress,
        // onExpanded, animateDoubleHeartCount and the click filter all test for it.
        findCachedView<View>(R.id.btnDoubleHeartCurrent).visibility = if (invisible) View.INVISIBLE else View.VISIBLE
    }

    private fun bindCurrentProfile() {
        // Undoes the translation, alpha and scale left on the card by the previous left swipe, so
        // a rebound card starts centered and opaque.
        cvProfile.run {
            translationX = 0f
            translationY = 0f
            alpha = 1f
            ViewUtils.setUniformScale(this, 1f)
        }

        pcvProfile.run {
            setContents(currentProfile?.allMedia)
            setDoubleHearted(currentProfile?.isDoubleHeartedByMe == true)
            setMetadata(
                currentProfile?.nickname ?: "",
                currentProfile?.age,
                currentProfile?.distance,
                currentProfile?.education,
                currentProfile?.company,
                currentProfile?.role
                                  )
            // The gradient shows only in the collapsed state, so a profile bound while the card is
            // expanded starts without it.
            findViewById<View>(R.id.isvGradient).alpha =
                if (cardState == SwipeGestureView.CardState.COLLAPSED) 1f else 0f

            setPassGuideVisible(true)
        }
    }

    private fun bindNextProfile() {
        with(cvProfileNext) {
            // Hidden at bind time, and onLeftSwipeProgress shows it again once the top card starts
            // moving left.
            visibility = View.GONE
            alpha = 1f

            contents = nextProfile?.allMedia
            setDoubleHearted(nextProfile?.isDoubleHeartedByMe == true)
            setMetadata(nextProfile?.nickname,
                 nextProfile?.age,
                 nextProfile?.distance,
                 nextProfile?.education,
                 nextProfile?.company,
                 nextProfile?.role)
        }
    }

    private fun setCurrentPresence(isOnline: Boolean) {
        pcvProfile.setOnline(isOnline)
    }

    /** 좌측 스와이프로 카드가 collapse 된 후 실행되어야 하는 작업을 실행한다. */
    fun runAfterCollapse(action: () -> Unit) {
        // The flag and action are set before completeLeftSwipe starts, so onLeftSwipeCompleted
        // sees them when the collapse finishes.
        hasPendingAction = true
        pendingAction = action
        completeLeftSwipe(0f)
    }

    private fun resetPendingAction() {
        hasPendingAction = false
    }

    /**
     * Hides the heart, DM and pass buttons as GONE while expanded. The double heart button is
     * hidden only if it isn't INVISIBLE, which keeps that marker. It also sends logHidden, the
     * pair of logShown in onCollapsed.
     */
    override fun onExpanded() {
        super.onExpanded()
        setVisibilityAll(
            View.GONE,
            findCachedView<View>(R.id.btnHeartCurrent),
            findCachedView<View>(R.id.btnDmCurrent),
            findCachedView<View>(R.id.btnPassCurrent)
        )

        if (findCachedView<View>(R.id.btnDoubleHeartCurrent).visibility != View.INVISIBLE) {
            setVisibilityAll(View.GONE, findCachedView<View>(R.id.btnDoubleHeartCurrent))
        }

        currentProfile?.let {
            onLoggingListener?.logHidden(it)
        }
    }

    override fun onCollapsed() {
        super.onCollapsed()
        currentProfile?.let {
            onLoggingListener?.logShown(it)
        }
    }

    /**
     * Each completed left swipe does exactly one of two things: it runs the queued
     * runAfterCollapse action, or, when none is queued, it reports onPass for the current profile.
     * The pass guide is reset to transparent first.
     */
    override fun onLeftSwipeCompleted() {
        pcvProfile.setPassGuideAlpha(0f)
        if (hasPendingAction) {
            pendingAction.invoke()
            pendingAction = {}
            resetPendingAction()
        } else {
            currentProfile?.let {
                onActionListener?.onPass(it, this@DiscoverProfileView)
            }
        }
    }

    /**
     * Forwards this base class hook to the logging listener's onCollapsed, separate from the
     * logShown sent in onCollapsed.
     */
    override fun onCollapsed2() {
        super.onCollapsed2()
        currentProfile?.let {
            onLoggingListener?.onCollapsed(it)
        }
    }

    override fun onVerticalProgress(progress: Float) {
        super.onVerticalProgress(progress)
        // The next card belongs only to horizontal swipes, so any vertical drag hides it.
        cvProfileNext.visibility = View.GONE
        applyCardProgress(progress)
    }

    fun onExpandStarted() {}

    fun onGestureStateChanged(state: Int) {}

    override fun onRightSwipeProgress(progress: Float) {}

    /**
     * Moves the top card left by (width minus margin) times progress. With width 1080 px and
     * margin m, progress 0.5 shifts it by -(1080 - m) / 2.
     */
    override fun onLeftSwipeProgress(progress: Float) {
        val cvProfileViewWidthProgress =
            (width - collapsedMarginHorizontal) * progress
        cvProfile.translationX = -cvProfileViewWidthProgress

        cvProfileNext.visibility = View.VISIBLE

        // Next cardview's transition while swiping.
        val scale = 0.9f + (0.1f * progress)
        cvProfileNext.scaleX = scale
        cvProfileNext.scaleY = scale
        cvProfileNext.alpha = 0.5f + (progress * 0.5f)

        // The guide alpha is capped at 1: progress 0.1 gives 0.4, and from 0.25 on it is fully
        // opaque.
        val guideAlpha = min(1f, progress * 4f)   // 25% 에서 완전히 보이기
        pcvProfile.setPassGuideAlpha(guideAlpha)
    }

    /**
     * setCurrent hides this loading overlay again, so it never carries over to the next profile.
     */
    fun showDoubleHeartLoading() {
        findCachedView<View>(R.id.flDoubleHeartLoading).visibility = View.VISIBLE
    }

    fun hideDoubleHeartLoading() {
        findCachedView<View>(R.id.flDoubleHeartLoading).visibility = View.GONE
    }

    @ModelProp
    fun setDoubleHeartItemCount(count: Int) {
        // The text is always updated. A count of zero or less is shown but not animated, because
        // animateDoubleHeartCount needs a positive count.
        doubleHeartCount = count
        findCachedView<TextView>(R.id.tvDoubleHeartCount).text = count.toString()
        animateDoubleHeartCount()
    }

    private fun animateDoubleHeartCount() {
        // Plays only with a bound profile, a double heart button that isn't INVISIBLE and a
        // positive count; setCurrent and setDoubleHeartItemCount both call this, whichever arrives
        // last.
        if (currentProfile != null &&
            findCachedView<View>(R.id.btnDoubleHeartCurrent).visibility != View.INVISIBLE &&
            doubleHeartCount > 0
        ) {
            dhCountAnimation.play()
        }
    }

    fun playDoubleHeartAnimation() {
        doubleHeartAnimator.start()
    }

    /**
     * Gestures are enabled before the animators stop. The click handlers then turn gestures off
     * right after calling this.
     */
    fun resetHeartAnimations() {
        setEnableGesture(true)
        heartAnimator.stop()
        doubleHeartAnimator.stop()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the count animation so it doesn't keep running on a detached view.
        dhCountAnimation.cancel()
    }

    fun collapseCard() {
        // Used by the pass button. Without a queued action, the completed swipe reports onPass.
        completeLeftSwipe(0f)
    }

    private fun setupClickListeners() {
        // Taps are throttled to one per 200 ms and ignored while gestures are off. A tap during a
        // running heart animation acts as a skip: it stops the animations, locks gestures and
        // reports the end early without a second onHeart.
        findCachedView<ImageButton>(R.id.btnHeartCurrent)
            .throttledClicks(200L)
            .filter {
                isGestureEnabled()
            }.subscribe({
                if (heartAnimator.isAnimating()) {
                    resetHeartAnimations()
                    setEnableGesture(false)
                    animationCallback?.onHeartAnimationEnd(this)
                } else {
                    playHeartAnimation()
                    currentProfile?.let {
                        onActionListener?.onHeart(it, this)
                    }
                }
            }, Timber::e)

        // Button taps (throttled) are merged with taps on ivDhProfile (not throttled). Both pass
        // only while the button is VISIBLE, so neither the INVISIBLE state nor GONE after
        // expanding lets them through.
        findCachedView<ImageButton>(R.id.btnDoubleHeartCurrent)
            .throttledClicks(200L)
            .mergeWith(
                findCachedView<ProfileImageView>(R.id.ivDhProfile)
                    .clicks())
            .filter {
                isGestureEnabled()
            }
            .filter {
                // Do nothing when it isn't visible
                (findCachedView<View>(R.id.btnDoubleHeartCurrent)
                    .visibility == View.VISIBLE)
            }
            .subscribe({
                if (doubleHeartAnimator.isAnimating()) {
                    resetHeartAnimations()
                    setEnableGesture(false)
                    animationCallback?.onDoubleHeartAnimationEnd(this)
                } else {
                    playDoubleHeartAnimation()
                    currentProfile?.let {
                        onActionListener?.onDoubleHeart(it, this)
                    }
                }
            }, Timber::e)

        // Not throttled, unlike the heart buttons. It logs a pass at tap time, while onPass comes
        // later from onLeftSwipeCompleted.
        findCachedView<ImageButton>(R.id.btnPassCurrent)
            .clicks()
            .filter {
                isGestureEnabled()
            }.subscribe({ // Start left-swipe animation
                collapseCard()
                currentProfile?.let {
                    onLoggingListener?.logPass(it)
                }
            }, Timber::e)

        findCachedView<ImageButton>(R.id.btnDmCurrent)
            .clicks()
            .filter {
                isGestureEnabled()
            }.subscribe({
                // With a listener set and no profile, return@subscribe also skips the log call.
                // Without a listener, the log is still sent.
                onActionListener?.let { listener ->
                    listener.onDmClick(currentProfile ?: return@subscribe)
                }
                onLoggingListener?.let { logger ->
                    logger.onDmLogged()
                }
            }, Timber::e)

        // A coach mark tap only logs the DM event; it doesn't call onDmClick.
        findCachedView<TextView>(R.id.tvDmCoachMark)
            .clicks()
            .filter {
                isGestureEnabled()
            }.subscribe({
                onLoggingListener?.let { logger ->
                    logger.onDmLogged()
                }
            }, Timber::e)

        // The info callback expands the card only when it isn't already expanded, so repeated taps
        // don't restart the expand animation.
        pcvProfile.showDiscoverInfo(true) {
            if (cardState != SwipeGestureView.CardState.EXPANDED) { // expand animation
                animateExpand(0f)
            }
        }
    }


    /**
     * The heart, double heart and pass callbacks receive this view as the SwipeGestureView, so the
     * receiver can act on the card that raised the event.
     */
    interface OnActionListener {
        /**
         * 프로파일 카드 하트 액션을 처리한다.
         */
        fun onHeart(peerProfile: PeerProfile, view: SwipeGestureView)

        /**
         * 프로파일 카드 더블 하트 액션을 처리한다.
         */
        fun onDoubleHeart(peerProfile: PeerProfile, view: SwipeGestureView)

        /**
         * 프로파일 카드를 왼쪽 스와이프 하면서 패스 처리한 경우 호출된다.
         */
        fun onPass(peerProfile: PeerProfile, view: SwipeGestureView)

        /**
         * 사용자가 메시지 버튼을 클릭했을 경우 호출된다.
         */
        fun onDmClick(peerProfile: PeerProfile)
    }

    /**
     * The visibility logs come in pairs: logShown from onCollapsed and logHidden from onExpanded,
     * each with the current profile.
     */
    interface OnLoggingListener {
        /**
         * 카드가 화면에 show 상태일 때 log 를 전송한다.
         */
        fun logShown(peerProfile: PeerProfile)

        /**
         * 카드가 hidden 되었을 때 호출된다.
         */
        fun logHidden(peerProfile: PeerProfile)

        /**
         * 사용자가 카드를 collapse 시켰을 때 log 를 전송한다.
         */
        fun onCollapsed(peerProfile: PeerProfile)

        /**
         * 메시지 버튼을 클릭하는 log 를 전송한다.
         */
        fun onDmLogged()

        /**
         * 사용자가 패스 버튼을 클릭하면 로깅을 위해 호출된다.
         */
        fun logPass(peerProfile: PeerProfile)
    }

    /**
     * Called from the animators' onFinished and from the skip branch of the heart click handlers,
     * after gestures have been turned off in both cases.
     */
    interface AnimationCallback {
        fun onHeartAnimationEnd(view: DiscoverProfileView)

        fun onDoubleHeartAnimationEnd(view: DiscoverProfileView)
    }

    companion object
}
