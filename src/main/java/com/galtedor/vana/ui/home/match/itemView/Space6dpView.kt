/*
 * Epoxy model view with no props: it inflates viewholder_space_dp6 once in init and has nothing to
 * bind, so each instance only adds that layout's size to the list.
 */
package com.galtedor.vana.ui.home.match.itemView

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT)
class Space6dpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
	init {
		inflate(context, R.layout.viewholder_space_dp6, this)
	}

	companion object {
	}
}
