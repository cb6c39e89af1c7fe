/*
 * Shows a timed yes/no prompt and reports its progress to a WaitStateListener. startWait starts
 * the pulsing button backgrounds, calls onStart and starts an Rx countdown. A click hides both
 * buttons and shows a panel for the chosen answer. When the countdown completes, finishWait
 * reports the choice and asks canFinish. If finishing is allowed, it hides the content and shrinks
 * the pink background before the view hides itself. dispose, which also runs on detach, cancels
 * the animators and subscriptions.
 */
package com.galtedor.vana.ui.liveMatch.customview

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.daimajia.easing.Skill
import com.galtedor.vana.R
import com.galtedor.vana.util.measure.setUniformScale
import com.galtedor.vana.util2.subscribeThrottledClicks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.layout_live_match_wait.view.*
import java.util.concurrent.TimeUnit

class LiveMatchWaitView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Disposable {

    companion object {
        /**
         * Milliseconds before the yes background's pulse starts, offset from the no background's
         * pulse.
         */
        private const val YES_EMOJI_ANIMATION_DELAY = 100L
        private const val WAITING_TIME = 5
    }

    /**
     * With no listener no callbacks fire, and the canFinish check passes because null == false is
     * false, so the view still fades out.
     */
    var listener: WaitStateListener? = null

    private var fadeOutAnimator: ValueAnimator? = null
    private var noBgAnimator: ValueAnimator? = null
    private var yesBgAnimator: ValueAnimator? = null
    private val disposables = CompositeDisposable()

    /**
     * Set by the click handlers and read by finishWait to decide which callback to fire.
     */
    var mySelectedStatus = SelectionState.UNSELECTED

    init {
        View.inflate(context, R.layout.layout_live_match_wait, this)
        setupClickListeners()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupClickListeners() {
        // The listener runs before the state changes, so onNoClicked still sees the earlier
        // mySelectedStatus.
        subscribeThrottledClicks(viewNoBg) {
            listener?.onNoClicked()
            mySelectedStatus = SelectionState.SELECTED_NO
            tvEmojiSelected.text = context.getText(R.string.vibecheck_continue_no_emoji)
            showSelectedView()
            viewSelectedBg.setBackgroundResource(R.drawable.shape_bg_black_70)
            tvTitle.setText(R.string.vibecheck_continue_no_waiting)
        }

        subscribeThrottledClicks(viewYesBg) {
            listener?.onYesClicked()
            showSelectedView()
            mySelectedStatus = SelectionState.SELECTED_YES
            tvEmojiSelected.text = context.getText(R.string.vibecheck_continue_yes_emoji)
            viewSelectedBg.setBackgroundResource(R.drawable.shape_bg_white)
            tvTitle.text = resources.getString(R.string.vibecheck_continue_waiting)
        }
    }

    private fun showSelectedView() {
        // GONE takes the buttons out of the layout, so no second answer can be clicked.
        clNo.visibility = View.GONE
        clYes.visibility = View.GONE
        clSelected.visibility = View.VISIBLE
    }

    private fun finishWait() {
        // 선택하지 않은 경우는 YES를 선택한 경우와 같이 처리
        when (mySelectedStatus) {
            SelectionState.UNSELECTED -> listener?.onWaitFinished()
            SelectionState.SELECTED_YES -> listener?.onWaitFinished()
            // Any other SelectionState value reports nothing.
            SelectionState.SELECTED_NO -> listener?.onNoSelected()
            else -> {
            }
        }

        // 카운트 끝났을 때 종료 가능한 상태여야 데이터 화면이 사라짐
        if (listener?.canFinish() == false) {
            // The callback above has already fired, but the overlay stays visible with tvNum at 0.
            // Nothing in this class hides it afterwards.
            return
        }

        tvNum.visibility = View.GONE
        tvTitle.visibility = View.GONE
        clYes.visibility = View.GONE
        clNo.visibility = View.GONE
        clSelected.visibility = View.GONE

        fadeOutView()
    }

    private fun startBackgroundAnimations() {
        viewNoBg.setUniformScale(0.8f)
        viewYesBg.setUniformScale(0.8f)
        noBgAnimator = ScaleAnimatorFactory.createAnimator(viewNoBg)
        noBgAnimator?.start()
        yesBgAnimator = ScaleAnimatorFactory.createAnimator(viewYesBg, YES_EMOJI_ANIMATION_DELAY)
        yesBgAnimator?.start()
    }

    private fun startCountdown() {
        tvNum.text = WAITING_TIME.toString()
        // The first tick comes after 2 s and then one arrives every second. Ticks 0..5 map to
        // 5..0, so the display reads 5 at 2 s, 4 at 3 s and 0 at 7 s, and take(6) then completes
        // and runs finishWait. observeOn moves the ticks off the computation scheduler, because
        // the view may only be touched on the main thread.
        val disposable = Observable.interval(2, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            // (0, 1, 2, 3, 4, 5, ...) -> (5, 4, 3, 2, 1, 0, ...)
            .map(CountdownMapper)
            // (5, 4, 3, 2, 1, 0, ...) -> (5, 4, 3, 2, 1, 0, 종료)
            .take(WAITING_TIME + 1L)
            .doOnComplete {
                finishWait()
            }
            .subscribe { tvNum.text = "$it" }

        // Once disposables is disposed, anything added to it is disposed at once, so a disposed
        // view cannot count down again.
        disposables.add(disposable)
    }

    private fun fadeOutView() {
        viewNoBg.setUniformScale(0.8f)

        fadeOutAnimator = ObjectAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 300

            addUpdateListener {
                val value = it.animatedValue as Float
                // The linear easing runs from 1 to 0. At a value of 0.5 the scale is 0.5, so the
                // pink background is half this view's width.
                val scale = Skill.Linear.getMethod(duration.toFloat()).evaluate(value, 1f, 0f)
                viewPinkBg.layoutParams.width = (width * scale).toInt()
                // Assigning layoutParams again requests a layout. Changing the width alone would
                // not redraw.
                viewPinkBg.layoutParams = viewPinkBg.layoutParams
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    // This hides the whole wait view. Cancelling a running fade also reaches
                    // onAnimationEnd.
                    visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })

            start()
        }
    }

    /**
     * Set the listener and the user name before calling this.
     */
    fun startWait() {
        startBackgroundAnimations()
        listener?.onStart()
        startCountdown()
    }

    override fun dispose() {
        fadeOutAnimator?.cancel()
        noBgAnimator?.cancel()
        yesBgAnimator?.cancel()
        disposables.dispose()
    }

    /**
     * Reflects only the Rx subscriptions, not the animators.
     */
    override fun isDisposed() = disposables.isDisposed

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dispose()
    }

    fun setUserName(userName: CharSequence) {
        // A click replaces this title with a waiting message.
        tvTitle.text = resources.getString(R.string.vibecheck_continue, userName)
    }

    /**
     * onStart fires on startWait and onNoClicked or onYesClicked fires on a click. At countdown
     * end onWaitFinished or onNoSelected fires, and canFinish is queried after it.
     */
    interface WaitStateListener {
        fun onStart()
        fun onWaitFinished()
        fun onNoSelected()
        fun onNoClicked()
        fun onYesClicked()
        fun canFinish(): Boolean
    }

}
