/*
 * Epoxy model view for one selected-image slot: it inflates its layout and binds the image prop to
 * a Drawee image view.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.selected

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.galtedor.vana.R
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT)
class SelectedProfileViewHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.viewholder_ai_discover_selected_profile, this)
    }

    @ModelProp
    fun setImage(imageUri: String?) {
        // A null URI, which SelectedImageController passes for unfilled slots, loads nothing and
        // switches to a fixed drawable resource instead. This way an empty slot never keeps an
        // earlier image.
        if (imageUri != null)
            findViewById<SimpleDraweeView>(R.id.ivCircle).setImageURI(imageUri)
        else
            // Placeholder drawable when no image is selected
            findViewById<SimpleDraweeView>(R.id.ivCircle).setActualImageResource(2131231208)
    }
}
