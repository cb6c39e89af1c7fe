/*
 * Shows the user's own profile as an Epoxy model view on top of the shared expanding card
 * behaviour. It looks up its card and resize target by id, keeps the gesture callback in a backing
 * field, and binds a MyProfile through the base class with the double-heart state turned off.
 */
package com.galtedor.vana.ui.base.profile.model

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.LayoutRes
import com.galtedor.vana.R
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.ui.base.profile.ProfileMediaView
import com.galtedor.vana.ui.base.profile.widget.ProfileCardView
import com.galtedor.vana.ui.base.profile.widget.SwipeGestureView
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_MATCH_HEIGHT)
class MyProfileCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    @LayoutRes layout: Int = R.layout.viewholder_my_profile
) : BaseProfileView(context, attrs, defStyleAttr, layout), ProfileMediaView {

    /**
     * These are looked up again on each access rather than cached; the base class reads them
     * during layout and gestures.
     */
    override val pcvProfile get() = findViewById<ProfileCardView>(R.id.pcvProfile)
    override val targetView get() = findViewById<View>(R.id.targetView)

    private var _onGestureStateChangedListener: SwipeGestureView.GestureStateListener? = null

    /**
     * Epoxy treats this as a callback prop, so it does not count toward model equality.
     */
    @set:CallbackProp
    override var onGestureStateChangedListener: SwipeGestureView.GestureStateListener?
        get() = _onGestureStateChangedListener
        set(value) {
            _onGestureStateChangedListener = value
        }

    @ModelProp
    fun profile(profile: MyProfile) {
        super.bindProfile(profile)

        setContents(profile.allMedia)
        // Clears any double-heart state that bindProfile may have set if MyProfile is a
        // PeerProfile.
        pcvProfile.setDoubleHearted(false)
    }
}
