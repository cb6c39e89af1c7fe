/*
 * A full-width, wrap-height placeholder inflated from viewholder_profile_heartme_empty; Epoxy
 * generates ProfileHeartMeEmptyViewModel_ from it for an empty user list.
 */
package com.galtedor.vana.ui.profile.main.item

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ProfileHeartMeEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.viewholder_profile_heartme_empty, this)
    }
}
