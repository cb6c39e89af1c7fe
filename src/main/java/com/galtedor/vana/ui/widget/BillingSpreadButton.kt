/*
 * A compound view that inflates its own layout and reads an animation resource from its styleable
 * attributes, falling back to billing_spread_anim. It plays that animation on its inner spread
 * view as soon as it is constructed and cancels it on detach. The spread view's background can be
 * swapped at runtime.
 */
package com.galtedor.vana.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.galtedor.vana.R
import com.galtedor.vana.StyleableIds
import com.galtedor.vana.ViewIds

class BillingSpreadButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Order matters: the layout must be inflated and spreadAnim loaded before startSpreadAnim
     * runs, because reading the lateinit property earlier would throw.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_billing_spread, this, true)
        readAttributes(attrs)
        startSpreadAnim()
    }

    private lateinit var spreadAnim: Animation

    private fun loadSpreadAnim(resId: Int) {
        spreadAnim = AnimationUtils.loadAnimation(context, resId)
    }

    private fun readAttributes(attrs: AttributeSet?) {

        context.obtainStyledAttributes(attrs, StyleableIds.BillingSpreadButton).apply {

            // Index 0 is the first attribute in the BillingSpreadButton styleable. The TypedArray
            // is recycled right after use.
            loadSpreadAnim(getResourceId(0, R.anim.billing_spread_anim))

            recycle()
        }
    }

    /**
     * Can be called again later to restart the same Animation object on the spread view.
     */
    fun startSpreadAnim() {
        findViewById<View>(ViewIds.viewSpreadAnim).startAnimation(spreadAnim)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        spreadAnim.cancel()
    }

    fun setSpreadAnimBackgroundResource(@DrawableRes res: Int) {
        findViewById<View>(ViewIds.viewSpreadAnim).setBackgroundResource(res)
    }
}
