/*
 * An Epoxy model view with no props that inflates a fixed header layout into itself when
 * constructed, so every instance looks the same and wraps its content.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.aiRecommend

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.ModelView
import com.galtedor.vana.R

@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT)
class AiSnsTrayHeaderHolder
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.viewholder_ai_sns_tray_header, this)
    }
}
