/*
 * A full-width placeholder row that only inflates the empty-folder layout; it has no props, so the
 * generated Epoxy model binds nothing and every instance looks the same.
 */
package com.galtedor.vana.imagepicker.model

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.imagepicker.LayoutRes
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
internal class PickerFolderEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, LayoutRes.viewholder_folder_empty, this)
    }
}
