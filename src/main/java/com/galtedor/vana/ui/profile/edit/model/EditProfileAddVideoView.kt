/*
 * Renders a full-width, wrap-height row from the video add-button layout and passes taps on its
 * button to a listener supplied through the Epoxy model generated from this view.
 */
package com.galtedor.vana.ui.profile.edit.model

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.util2.setThrottledClickListener
import kotlinx.android.synthetic.main.viewholder_edit_profile_add_video.view.*
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class EditProfileAddVideoView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    /**
     * A callback prop, so it may be null; Epoxy sets it before bindClickListener runs.
     */
    @set:CallbackProp
    var addClickListener: View.OnClickListener? = null

    init {
        inflate(context, R.layout.viewholder_edit_profile_add_video, this)
    }

    @AfterPropsSet
    fun bindClickListener() {
        // Runs after all props are set on each bind, so the button gets the current listener,
        // including null.
        btnAdd.setThrottledClickListener(addClickListener)
    }

    companion object
}
