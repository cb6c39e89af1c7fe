/*
 * Hosts a single RecyclerView and turns drags over the list's first child, a SwipeGestureView,
 * into swipe animations. Interception reuses onTouchEvent, so one state machine sees both events
 * headed to children and events delivered directly. A DOWN stores a copy as the origin. Once a
 * MOVE passes the touch slop, the card is asked for a direction, which stays locked for the
 * gesture while canDrag allows it. UP or CANCEL hands the locked direction to the card and clears
 * state, and children cannot stop interception because disallow requests are ignored.
 */
package com.galtedor.vana.ui.base.profile.widget

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class ProfileTouchHandleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Lazy, so the view's context is read on first use; the slop is in pixels.
     */
    private val touchSlop by lazy {
        val vc = ViewConfiguration.get(context)
        vc.scaledTouchSlop
    }

    private var downEvent: MotionEvent? = null
    /**
     * Direction locked for the current gesture; null means none chosen yet, or dropped after
     * canDrag refused it.
     */
    private var dragDirection: SwipeGestureView.SwipeDirection? = null

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        //do nothing
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Once a drag is dispatched, returning true lets this layout take the gesture from the
        // RecyclerView, whose children then get CANCEL.
        return onTouchEvent(ev) || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val parent = getChildAt(0) as? RecyclerView ?: return false
        val card = parent.getChildAt(0) as? SwipeGestureView ?: return false

        // Returns before any state update, so a DOWN while gestures are disabled is not recorded.
        if (!card.isGestureEnabled) return false
        if (event == null) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Copied because the framework reuses the incoming event. The copy is recycled on
                // UP or CANCEL, or here when a previous gesture ended without one.
                downEvent?.recycle()
                dragDirection = null
                downEvent = MotionEvent.obtain(event)
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                return downEvent?.let { downE ->
                    val (xDiff, yDiff) = event.x - downE.x to event.y - downE.y
                    // With a locked direction, later moves skip the slop test and go straight to
                    // dispatch.
                    dragDirection?.let { dragDirection ->
                        return dispatchDrag(dragDirection, parent, card, downE, event)
                    }

                    // Squared distances avoid a square root; with a slop of 8px, a move of (5, 6)
                    // gives 61 < 64 and is ignored.
                    if (xDiff.square() + yDiff.square() < touchSlop.square()) return false
                    // The card's answer is stored before dispatch; null means this move is not
                    // consumed and the next move asks again.
                    card.getSwipeTarget(downE.toPoint(), event.toPoint()).also { dragDirection = it }?.let { swipeDirection ->
                        dispatchDrag(swipeDirection, parent, card, downE, event)
                    } ?: false
                } ?: false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Only a direction still locked at release, last approved by canDrag, is committed
                // to the card.
                dragDirection?.let { card.setSwipeDirection(it) }
                downEvent?.recycle()
                dragDirection = null
                downEvent = null
            }
        }
        return false
    }

    private fun dispatchDrag(
        dragDirection: SwipeGestureView.SwipeDirection,
        parent: RecyclerView,
        card: SwipeGestureView,
        downE: MotionEvent,
        event: MotionEvent
    ): Boolean = parent.canDrag(card, dragDirection).also { canDrag ->
        if (canDrag) card.animateSwipe(downE.toPoint(), event.toPoint(), dragDirection) else this.dragDirection = null
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val parentWidth = measuredWidth
        val parentHeight = measuredHeight
        if (childCount == 0) return
        // Only the first child is laid out, over the padded area; onMeasure rejects more than one
        // child outside edit mode.
        getChildAt(0).layout(paddingLeft, paddingTop, parentWidth - paddingRight, parentHeight - paddingBottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (childCount > 1 && !isInEditMode) throw IllegalStateException("ProfileTouchHandleLayout can host only one direct child")
        if (childCount == 0) return
        getChildAt(0).measure(
            MeasureSpec.makeMeasureSpec(measuredWidth - paddingLeft - paddingRight, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight - paddingTop - paddingBottom, MeasureSpec.EXACTLY)
        )
    }

    /**
     * Raw coordinates keep both points in screen space, independent of where this view sits.
     */
    private fun MotionEvent.toPoint() = Point(rawX.toInt(), rawY.toInt())

    private fun RecyclerView.canDrag(
        card: SwipeGestureView,
        direction: SwipeGestureView.SwipeDirection
    ): Boolean = scrollState == RecyclerView.SCROLL_STATE_IDLE && (card.cardState == SwipeGestureView.CardState.COLLAPSED || (card.cardState == SwipeGestureView.CardState.EXPANDED && direction == SwipeGestureView.SwipeDirection.DOWN))

    private fun Float.square(): Float = this * this

    private fun Int.square(): Int = this * this
}
