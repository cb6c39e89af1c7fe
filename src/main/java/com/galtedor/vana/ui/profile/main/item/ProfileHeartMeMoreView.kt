/*
 * A wrap-sized Epoxy view holding the more button, from which ProfileHeartMeMoreViewModel_ is
 * generated. The model sets moreClickListener, and once all props are set bindClickListener hands
 * it to btnHeartMeMore.
 */
package com.galtedor.vana.ui.profile.main.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT)
class ProfileHeartMeMoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.viewholder_profile_heartme_more, this)
    }

    @set:CallbackProp
    var moreClickListener: View.OnClickListener? = null

    @AfterPropsSet
    fun bindClickListener() {
        // A null listener clears the button's click handling.
        findViewById<ImageView>(R.id.btnHeartMeMore).setOnClickListener(moreClickListener)
    }
}
