/*
 * Epoxy model view that inflates the horizontal load-more layout into itself when constructed; its
 * generated model sizes it to wrap its content in both width and height.
 */
package com.galtedor.vana.ui.base.model

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT)
class LoadMoreHorizontalProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  init {
    inflate(context, R.layout.viewholder_load_more_horizontal, this)
  }

  companion object
}
