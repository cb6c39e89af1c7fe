/*
 * Shows a full-screen Epoxy view when Discover has no profile to show. It inflates its own layout
 * and plays a Lottie animation only while attached to a window. It also wires a settings button to
 * a listener passed in as an Epoxy callback prop.
 */
package com.galtedor.vana.ui.home.discover

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.bindView
import com.galtedor.vana.util2.setThrottledClickListener
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_MATCH_HEIGHT)
class DiscoverEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val lavDiscoverEmpty by bindView<LottieAnimationView>(R.id.lavDiscoverEmpty)

    init {
        View.inflate(context, R.layout.viewholder_discover_empty, this)
    }

    /**
     * As a callback prop, Epoxy sets this back to null when the view is unbound.
     */
    @set:CallbackProp
    var settingClickListener: OnClickListener? = null

    /**
     * Epoxy calls this after every prop is set, so the button always gets the current listener,
     * even when that listener is null.
     */
    @AfterPropsSet
    fun bindSettingButton() {
        val btnDiscoverSetting = findViewById<TextView>(R.id.btnDiscoverSetting)
        btnDiscoverSetting.setThrottledClickListener(settingClickListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lavDiscoverEmpty.playAnimation()
    }

    /**
     * The animation is cancelled before the view detaches, so it does not keep running off screen.
     */
    override fun onDetachedFromWindow() {
        lavDiscoverEmpty.cancelAnimation()
        super.onDetachedFromWindow()
    }

    companion object
}
