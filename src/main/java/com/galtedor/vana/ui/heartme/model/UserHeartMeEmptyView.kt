/*
 * An Epoxy model view that fills its parent, inflates its own layout and restyles one button from
 * two props. Epoxy sets hyperMatchOn and the click callback first, then calls
 * updateHyperMatchButton, which reads both together, so the button's listener, color and text
 * match the latest pair. A Lottie animation runs only while the view is attached to a window.
 */
package com.galtedor.vana.ui.heartme.model

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.bindView
import com.galtedor.vana.util2.setThrottledClickListener
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_MATCH_HEIGHT)
class UserHeartMeEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // The layout is inflated into this view itself, so the bound child views below are found
        // among its own children.
        View.inflate(context, R.layout.viewholder_users_heart_me_empty, this)
    }

    private val btnHyperMatch by bindView<TextView>(R.id.btnHyperMatch)
    private val lavStoryUsersHeartMe by bindView<LottieAnimationView>(R.id.lavStoryUsersHeartMe)
    @set:CallbackProp
    var hyperMatchClickListener: OnClickListener? = null
    @set:ModelProp
    var hyperMatchOn: Boolean = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starting on attach and cancelling on detach keeps the animation from running while the
        // view is off screen.
        lavStoryUsersHeartMe.playAnimation()
    }

    override fun onDetachedFromWindow() {
        // Cancelled before super so the animation stops while the view still counts as attached.
        lavStoryUsersHeartMe.cancelAnimation()
        super.onDetachedFromWindow()
    }

    @AfterPropsSet
    fun updateHyperMatchButton() {
        // When hyperMatchOn is true the listener is null, so the button takes no action; for
        // example, false gives the violet hypermatch label with the callback, and true gives the
        // golden hypermatching label with no callback.
        setThrottledClickListener(btnHyperMatch, if (hyperMatchOn) null else hyperMatchClickListener)

        val textColorId = if (hyperMatchOn) R.color.goldenyellow else R.color.violet
        btnHyperMatch.setTextColor(ContextCompat.getColor(context, textColorId))

        val textId = if (hyperMatchOn) R.string.story_likesyou_hypermatching else R.string.story_likesyou_hypermatch
        btnHyperMatch.text = resources.getString(textId)
    }
}
