/*
 * Turns drag points reported by a caller into card motion. Horizontal drags become a left or right
 * swipe progress, measured as a fraction of the view width; vertical drags become an
 * expand/collapse progress, scaled by the top and bottom collapsed margins. A caller asks
 * getSwipeTarget for a direction, feeds each move to animateSwipe, then calls setSwipeDirection on
 * release. That call checks a threshold and animates the progress to its end value or back to
 * zero. The progress fields, cardState and gestureState are shared by the drag, settle and
 * animation paths. Subclasses react through the open hooks, and registered listeners get each
 * progress value with the current gesture state.
 */
package com.galtedor.vana.ui.base.profile.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.addListener
import java.util.ArrayList
import kotlin.math.atan2

/**
 * Only animateSwipe checks the enable flag; settling and the animate methods run whether or not
 * gestures are enabled.
 */
open class ProfileCardLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SwipeGestureView {

    /**
     * Expand progress from 0 (collapsed) to 1 (expanded), written by the drag scale methods and by
     * the settle animators.
     */
    private var verticalProgress = 0F
    /**
     * Fraction of the view width dragged in the current horizontal swipe; the finish and revert
     * paths set it back to 0.
     */
    private var horizontalProgress = 0F

    private var cardState: SwipeGestureView.CardState = SwipeGestureView.CardState.COLLAPSED
    private var gestureState: SwipeGestureView.GestureState = SwipeGestureView.GestureState.IDLE

    private var gestureEnabled = true

    /**
     * Listeners in registration order.
     */
    private val gestureListeners = ArrayList<SwipeGestureView.GestureStateListener>()

    /** 좌우 스와이프 progress */
    protected open fun updateRightSwipe(swipedOffset: Int) {
        // Example: a 270 px drag on a 1080 px wide view gives 0.25. Only the subclass hook sees
        // this; listeners hear nothing until settling.
        horizontalProgress = swipedOffset / width.toFloat()
        onRightSwipeProgress(horizontalProgress)
    }

    /**
     * 스와이프 진행
     **/
    override fun animateSwipe(start: Point, end: Point, swipeDirection: SwipeGestureView.SwipeDirection) {
        if (!isGestureEnabled()) return
        // 좌우 스와이프
        if (swipeDirection == SwipeGestureView.SwipeDirection.RIGHT) {
            setGestureState(SwipeGestureView.GestureState.REWINDING)
            // On a rightward drag end.x exceeds start.x, so start.x - end.x is negative and
            // min/abs give the distance: 100 to 400 gives 300. A leftward drift clamps to 0.
            updateRightSwipe(Math.abs(Math.min(0, start.x - end.x)))
        } else if (swipeDirection == SwipeGestureView.SwipeDirection.LEFT) {
            setGestureState(SwipeGestureView.GestureState.SWIPING)
            // Mirror of the right case: a drag from 400 to 100 gives max(0, 300) = 300, and a
            // rightward drift clamps to 0.
            updateLeftSwipe(Math.abs(Math.max(0, start.x - end.x)))
        }
        // 축소 / 확장
        else {
            setGestureState(SwipeGestureView.GestureState.SCALING)
            // Passing the full margin sum pins progress at an end: applyCollapseScale(sum) yields
            // 0 and applyExpandScale(sum) yields 1.
            val cardMargin = collapsedMarginTop + collapsedMarginBottom
            if (cardState == SwipeGestureView.CardState.COLLAPSED && swipeDirection == SwipeGestureView.SwipeDirection.UP) {
                // Screen y grows downward, so an upward drag makes start.y - end.y positive.
                applyExpandScale(Math.abs(Math.max(0, start.y - end.y)))
            } else if (cardState == SwipeGestureView.CardState.COLLAPSED) {
                // Reached by a DOWN drag on a collapsed card, which holds progress at 0.
                applyCollapseScale(cardMargin)
            } else {
                // Any card state other than COLLAPSED lands here.
                if (cardState == SwipeGestureView.CardState.EXPANDED && swipeDirection == SwipeGestureView.SwipeDirection.DOWN) {
                    applyCollapseScale(Math.abs(Math.min(0, start.y - end.y)))
                } else {
                    // An UP drag on a card that is not collapsed keeps progress at 1.
                    applyExpandScale(cardMargin)
                }
            }

            // Unlike horizontal drags, vertical drags notify listeners on every move, with state
            // SCALING.
            gestureListeners.forEach {
                it.onVerticalProgress(verticalProgress, gestureState)
            }
        }
    }

    /** 좌우 스와이프 완료 */
    fun completeLeftSwipe(offset: Float) {
        // Already at the end, so it finishes without animating. Listeners get IDLE with the final
        // offset, and the progress is cleared after dispatch.
        if (offset == 1F) {
            setGestureState(SwipeGestureView.GestureState.IDLE)
            onLeftSwipeCompleted()
            dispatchLeftSwipe(gestureListeners, offset, gestureState)
            horizontalProgress = 0F
        } else {
            ObjectAnimator.ofFloat(offset, 1F).apply {
                // The time scales with the distance left: from 0.6 it runs 300 × 0.4 = 120 ms. The
                // min keeps an offset above 1 at zero duration.
                duration = (300 * (1 - Math.min(offset, 1F))).toLong()
                addUpdateListener {
                    horizontalProgress = it.animatedValue as Float
                    onLeftSwipeProgress(horizontalProgress)
                    // While running, listeners get the current gesture state, which is SETTLING
                    // when reached through settleLeftSwipe.
                    dispatchLeftSwipe(gestureListeners, horizontalProgress, gestureState)
                }
                // The state turns IDLE before the final dispatch, so listeners see IDLE paired
                // with 1.
                addListener(onEnd = {
                    horizontalProgress = 0F
                    setGestureState(SwipeGestureView.GestureState.IDLE)
                    onLeftSwipeCompleted()
                    dispatchLeftSwipe(gestureListeners, 1F, gestureState)
                })
                start()
            }
        }
    }

    /** 좌우 스와이프 강제 되돌림 */
    private fun revertLeftSwipe(offset: Float) {
        if (offset == 0F) {
            setGestureState(SwipeGestureView.GestureState.IDLE)
            dispatchLeftSwipe(gestureListeners, offset, gestureState)
            horizontalProgress = 0F
        } else {
            ObjectAnimator.ofFloat(offset, 0F).apply {
                // The time scales with the distance back to 0: from 0.15 it runs 45 ms.
                duration = (300 * offset).toLong()
                addUpdateListener {
                    horizontalProgress = it.animatedValue as Float
                    onLeftSwipeProgress(horizontalProgress)
                    dispatchLeftSwipe(gestureListeners, horizontalProgress, gestureState)
                }
                // Unlike completion, no completion hook runs here; listeners just get IDLE with 0.
                addListener(onEnd = {
                    horizontalProgress = 0F
                    setGestureState(SwipeGestureView.GestureState.IDLE)
                    dispatchLeftSwipe(gestureListeners, 0F, gestureState)
                })
                start()
            }
        }
    }

    private fun updateLeftSwipe(offset: Int) {
        horizontalProgress = offset / width.toFloat()
        onLeftSwipeProgress(horizontalProgress)
    }

    /** 확장 애니메이션 */
    protected fun animateExpand(offset: Float) {
        if (offset == 1F) {
            cardState = SwipeGestureView.CardState.EXPANDED
            setGestureState(SwipeGestureView.GestureState.IDLE)
            onVerticalProgress(1F)
            dispatchVerticalProgress(gestureListeners, offset, gestureState)
        }
        ObjectAnimator.ofFloat(offset, 1F).apply {
            // The duration is 200 ms times the distance left: from 0.7 it runs 60 ms.
            duration = (200 * (1 - offset)).toLong()
            addUpdateListener {
                verticalProgress = it.animatedValue as Float
                onVerticalProgress(verticalProgress)
                dispatchVerticalProgress(gestureListeners, verticalProgress, gestureState)
            }
            // Progress, cardState and the IDLE state are all set before onExpanded and the final
            // dispatch, so both read the settled values.
            addListener(onEnd = {
                verticalProgress = 1F
                cardState = SwipeGestureView.CardState.EXPANDED
                setGestureState(SwipeGestureView.GestureState.IDLE)
                onExpanded()
                dispatchVerticalProgress(gestureListeners, verticalProgress, gestureState)
            })
            start()
        }
    }

    /** 확장 스케일 적용 */
    private fun applyExpandScale(offset: Int) {
        val top = collapsedMarginTop
        val bottom = collapsedMarginBottom
        val factor = (top + bottom).toFloat()
        // Progress is the upward drag over the margin sum, capped at 1. With margins of 40 and 60,
        // a 30 px drag gives 0.3 and a 150 px drag gives 1.0.
        verticalProgress = Math.min(offset, top + bottom).toFloat() / factor
        onVerticalProgress(verticalProgress)
    }

    private fun settleLeftSwipe() {
        setGestureState(SwipeGestureView.GestureState.SETTLING)
        // Past 20% of the width the left swipe finishes; otherwise it springs back. For example,
        // 0.25 completes and 0.2 reverts.
        if (horizontalProgress > 0.2F) {
            completeLeftSwipe(horizontalProgress)
        } else {
            revertLeftSwipe(horizontalProgress)
        }
    }

    /** 축소 애니메이션 */
    fun animateCollapse(offset: Float) {
        // This branch returns, so no 0 ms animator runs and onCollapsed fires once.
        if (offset == 0F) {
            cardState = SwipeGestureView.CardState.COLLAPSED
            setGestureState(SwipeGestureView.GestureState.IDLE)
            onVerticalProgress(0F)
            onCollapsed()
            dispatchVerticalProgress(gestureListeners, offset, gestureState)
            return
        }
        ObjectAnimator.ofFloat(offset, 0F).apply {
            // From 0.3 the animation runs 60 ms down to 0.
            duration = (200 * offset).toLong()
            addUpdateListener {
                verticalProgress = it.animatedValue as Float
                onVerticalProgress(verticalProgress)
                dispatchVerticalProgress(gestureListeners, verticalProgress, gestureState)
            }
            addListener(onEnd = {
                verticalProgress = 0F
                cardState = SwipeGestureView.CardState.COLLAPSED
                setGestureState(SwipeGestureView.GestureState.IDLE)
                onCollapsed()
                dispatchVerticalProgress(gestureListeners, verticalProgress, gestureState)
            })
            start()
        }
    }

    /** 축소 스케일 적용 */
    private fun applyCollapseScale(offset: Int) {
        val top = collapsedMarginTop
        val bottom = collapsedMarginBottom
        // Progress is 1 minus the downward drag over the margin sum. With margins of 40 and 60, an
        // 80 px drag gives 1 - 0.8 = 0.2, and drags past 100 px stay at 0.
        verticalProgress = 1 - Math.min(offset, top + bottom).toFloat() / (top + bottom).toFloat()
        onVerticalProgress(verticalProgress)
    }

    /**
     * Right-swipe counterpart of completeLeftSwipe, with the same timing, ending in
     * onRightSwipeCompleted.
     */
    private fun completeRightSwipe(offset: Float) {
        if (offset == 1F) {
            setGestureState(SwipeGestureView.GestureState.IDLE)
            onRightSwipeCompleted()
            dispatchRightSwipe(gestureListeners, offset, gestureState)
            horizontalProgress = 0.toFloat()
        } else {
            ObjectAnimator.ofFloat(offset, 1F).apply {
                duration = (300 * (1 - Math.min(offset, 1F))).toLong()
                addUpdateListener {
                    horizontalProgress = it.animatedValue as Float
                    onRightSwipeProgress(horizontalProgress)
                    dispatchRightSwipe(gestureListeners, horizontalProgress, gestureState)
                }
                addListener(onEnd = {
                    horizontalProgress = 0F
                    setGestureState(SwipeGestureView.GestureState.IDLE)
                    onRightSwipeCompleted()
                    dispatchRightSwipe(gestureListeners, 1F, gestureState)
                })
                start()
            }
        }
    }

    /**
     * Right-swipe counterpart of revertLeftSwipe; no completion hook runs.
     */
    private fun revertRightSwipe(offset: Float) {
        if (offset == 0F) {
            setGestureState(SwipeGestureView.GestureState.IDLE)
            dispatchRightSwipe(gestureListeners, offset, gestureState)
            horizontalProgress = 0F
        } else {
            ObjectAnimator.ofFloat(offset, 0F).apply {
                duration = (300 * offset).toLong()
                addUpdateListener {
                    horizontalProgress = it.animatedValue as Float
                    onRightSwipeProgress(horizontalProgress)
                    dispatchRightSwipe(gestureListeners, horizontalProgress, gestureState)
                }
                addListener(onEnd = {
                    horizontalProgress = 0F
                    setGestureState(SwipeGestureView.GestureState.IDLE)
                    dispatchRightSwipe(gestureListeners, 0F, gestureState)
                })
                start()
            }
        }
    }

    private fun settleRightSwipe() {
        setGestureState(SwipeGestureView.GestureState.SETTLING)
        // Right swipes need more than 40% of the width to complete, twice the left threshold.
        if (horizontalProgress > 0.4F) {
            completeRightSwipe(horizontalProgress)
        } else {
            revertRightSwipe(horizontalProgress)
        }
    }

    private fun settleVerticalSwipe() {
        setGestureState(SwipeGestureView.GestureState.SETTLING)
        // Above halfway the card animates to expanded, otherwise to collapsed; exactly 0.5
        // collapses.
        if (verticalProgress > 0.5F) {
            animateExpand(verticalProgress)
        } else {
            animateCollapse(verticalProgress)
        }
    }

    /**
     * 스와이프 다이렉션으로 제스처 애니메이션 종료
     **/
    override fun setSwipeDirection(swipeDirection: SwipeGestureView.SwipeDirection) {
        // Called on release. UP and DOWN share one path because verticalProgress already reflects
        // which way the card moved.
        when (swipeDirection) {
            SwipeGestureView.SwipeDirection.RIGHT -> {
                settleRightSwipe()
            }
            SwipeGestureView.SwipeDirection.LEFT -> {
                settleLeftSwipe()
            }
            SwipeGestureView.SwipeDirection.UP,
            SwipeGestureView.SwipeDirection.DOWN -> {
                settleVerticalSwipe()
            }
        }
    }

    /**
     * 타겟 방향
     **/
    override fun getSwipeTarget(start: Point, end: Point): SwipeGestureView.SwipeDirection {
        val dx = end.x - start.x
        // dy is negated so that upward on screen is positive, giving standard math angles.
        val dy = -(end.y - start.y)
        val farc = atan2(dy.toDouble(), dx.toDouble()) + Math.PI
        // atan2 gives -180..180 degrees. Adding PI, then 180 more, and taking mod 360 maps that to
        // 0..359, with 0 pointing right and 90 pointing up. Example: a drag straight up has atan2
        // = 90°, so (270 + 180) % 360 = 90.
        val angle = ((180 * farc / Math.PI + 180) % 360).toInt()

        // The checks run in order, so a boundary angle goes to the first match: 45 and 135 are UP,
        // 315 is RIGHT and 225 is DOWN. A zero-length drag gives angle 0 and so RIGHT.
        val target = if (45 <= angle && 135 >= angle) {
            SwipeGestureView.SwipeDirection.UP
        } else if ((angle in 0..45) || (angle in 315..360)) {
            SwipeGestureView.SwipeDirection.RIGHT
        } else if (225 <= angle && 315 >= angle) {
            SwipeGestureView.SwipeDirection.DOWN
        } else {
            SwipeGestureView.SwipeDirection.LEFT
        }

        return target
    }

    /**
     * 스와이핑 가능 여부 피드의 top 포지션으로 판단
     * @return 스와이핑 가능 여부
     **/
    fun isSwipeable(): Boolean {
       // top is this view's top edge within its parent, so only a card at the parent's top counts.
       return top == 0
    }

    /**
     * Subclass hook; completion hooks run once gestureState is already IDLE.
     */
    open fun onRightSwipeCompleted() {
    }

    open fun onLeftSwipeCompleted() {
    }

    open fun onExpanded() {
    }

    open fun onCollapsed() {
    }

    open val collapsedMarginHorizontal: Int
        get() = 0

    /**
     * The top and bottom margins sum to the vertical drag distance that maps to full progress.
     */
    open val collapsedMarginTop: Int
        get() = 0

    open val collapsedMarginBottom: Int
        get() = 0

    open fun onRightSwipeProgress(offset: Float) {

    }

    open fun onLeftSwipeProgress(offset: Float) {

    }

    /**
     * Receives verticalProgress on drags and animation frames: 0 for collapsed, 1 for expanded.
     */
    open fun onVerticalProgress(offset: Float) {

    }

    override fun setEnableGesture(enable: Boolean) {
        gestureEnabled = enable
    }

    override fun isGestureEnabled(): Boolean {
        return gestureEnabled
    }

    override fun getCardState(): SwipeGestureView.CardState {
        return cardState
    }

    open fun getGestureState(): SwipeGestureView.GestureState {
        return gestureState
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice; remove drops only the first
     * copy.
     */
    fun addGestureListener(listener: SwipeGestureView.GestureStateListener) {
        gestureListeners.add(listener)
    }

    fun removeGestureListener(listener: SwipeGestureView.GestureStateListener) {
        gestureListeners.remove(listener)
    }

    private fun setGestureState(state: SwipeGestureView.GestureState) {
        // A call with the same state does nothing, so listeners hear a state only when it changes.
        if (gestureState != state) {
            gestureState = state
            dispatchGestureState(gestureListeners, gestureState)
        }
    }

    private fun dispatchRightSwipe(listeners: ArrayList<SwipeGestureView.GestureStateListener>,
                                   progress: Float,
                                   state: SwipeGestureView.GestureState) {
        // An index loop with getOrNull: if a callback removes a listener, the shrunken list
        // returns null instead of throwing. The other dispatchers work the same way.
        for (i in 0 until listeners.size) {
            listeners.getOrNull(i)?.onRightSwipe(progress, state)
        }
    }

    private fun dispatchLeftSwipe(listeners: ArrayList<SwipeGestureView.GestureStateListener>,
                                  progress: Float,
                                  state: SwipeGestureView.GestureState) {
        for (i in 0 until listeners.size) {
            listeners.getOrNull(i)?.onLeftSwipe(progress, state)
        }
    }

    private fun dispatchVerticalProgress(listeners: ArrayList<SwipeGestureView.GestureStateListener>,
                                         progress: Float,
                                         state: SwipeGestureView.GestureState) {
        for (i in 0 until listeners.size) {
            listeners.getOrNull(i)?.onVerticalProgress(progress, state)
        }
    }

    private fun dispatchGestureState(listeners: ArrayList<SwipeGestureView.GestureStateListener>,
                                     state: SwipeGestureView.GestureState) {
        for (i in 0 until listeners.size) {
            listeners.getOrNull(i)?.onGestureStateChanged(state)
        }
    }
}
