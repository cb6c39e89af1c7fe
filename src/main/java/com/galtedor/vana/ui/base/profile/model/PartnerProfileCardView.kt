/*
 * Shows a matched peer's profile as an Epoxy model view, adding heart and double-heart buttons to
 * the shared expanding card. Epoxy sets the hearted flags and click callbacks as props, and then
 * updateButtons turns those flags into enabled states. A second gesture listener, added at
 * construction, fades both buttons as the card expands. The base class's own listener still runs
 * alongside it.
 */
package com.galtedor.vana.ui.base.profile.model

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import androidx.annotation.LayoutRes
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.ui.base.profile.ProfileMediaView
import com.galtedor.vana.ui.base.profile.widget.ProfileCardView
import com.galtedor.vana.ui.base.profile.widget.SwipeGestureView
import com.galtedor.vana.util2.setThrottledClickListener
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_MATCH_HEIGHT)
class PartnerProfileCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    @LayoutRes layout: Int = R.layout.viewholder_matched_profile
) : BaseProfileView(context, attrs, defStyleAttr, layout), ProfileMediaView {

    override val pcvProfile get() = findViewById<ProfileCardView>(R.id.pcvProfile)
    override val targetView get() = findViewById<View>(R.id.targetView)

    private var _onGestureStateChangedListener: SwipeGestureView.GestureStateListener? = null
    @set:CallbackProp
    override var onGestureStateChangedListener: SwipeGestureView.GestureStateListener?
        get() = _onGestureStateChangedListener
        set(value) {
            _onGestureStateChangedListener = value
        }

    /**
     * Together with hearted, this is read only in updateButtons, so changes take effect after
     * Epoxy finishes setting props.
     */
    @set:ModelProp
    var doubleHearted = false
    @set:ModelProp
    var hearted = false

    @set:CallbackProp
    var doubleHeartClickListener: OnClickListener? = null
    @set:CallbackProp
    var heartClickListener: OnClickListener? = null

    init {
        // Fade the heart buttons as the card settles
        this.addGestureListener(object : SwipeGestureView.GestureStateListener {
            // Progress 0 leaves both buttons opaque, 0.25 gives alpha 0.75, and 1 hides them
            // fully.
            override fun onVerticalProgress(progress: Float, state: SwipeGestureView.GestureState) {
                super.onVerticalProgress(progress, state)

                val btnHeart = this@PartnerProfileCardView.findViewById<ImageButton>(ViewIds.btnHeart)
                val btnDoubleHeart = this@PartnerProfileCardView.findViewById<ImageButton>(ViewIds.btnDoubleHeart)
                val buttonsAlpha = 1f - progress
                btnHeart.alpha = buttonsAlpha
                btnDoubleHeart.alpha = buttonsAlpha
            }
        })
    }

    @ModelProp
    fun profile(profile: PeerProfile) {
        super.bindProfile(profile)
    }

    /**
     * The heart button is enabled only when neither flag is set; the double-heart button is
     * enabled unless already double-hearted. For example, hearted true and doubleHearted false
     * disables heart and leaves double-heart enabled. A null callback is passed through to
     * setThrottledClickListener unchanged.
     */
    @AfterPropsSet
    fun updateButtons() {
        val btnHeart = findViewById<ImageButton>(ViewIds.btnHeart)
        val btnDoubleHeart = findViewById<ImageButton>(ViewIds.btnDoubleHeart)
        btnHeart.isEnabled = !doubleHearted && !hearted
        btnDoubleHeart.isEnabled = !doubleHearted

        btnHeart.setThrottledClickListener(heartClickListener)
        btnDoubleHeart.setThrottledClickListener(doubleHeartClickListener)
    }
}
