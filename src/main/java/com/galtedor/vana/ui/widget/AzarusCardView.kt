/*
 * A CardView drawn on a hardware layer. Turning willNotDraw off lets its own onDraw run, which a
 * ViewGroup skips by default.
 */
package com.galtedor.vana.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.cardview.widget.CardView

open class AzarusCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    init {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        setWillNotDraw(false)
    }

}
