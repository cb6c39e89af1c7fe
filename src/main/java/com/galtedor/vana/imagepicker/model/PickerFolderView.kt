/*
 * A full-width row in the picker's folder list, fed a folder name, a click listener and a selected
 * flag by the generated Epoxy model. The selected setter recolours the name and count labels at
 * once, while the name text and the row's click listener are applied together only after all props
 * are set.
 */
package com.galtedor.vana.imagepicker.model

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.galtedor.vana.imagepicker.ColorRes
import com.galtedor.vana.imagepicker.ImagePickerIds
import com.galtedor.vana.imagepicker.LayoutRes
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
internal class PickerFolderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The listener is set on the whole row, not on a child view, and is applied in bindFolder.
     */
    @set:CallbackProp
    var itemClickListener: View.OnClickListener? = null
    @set:ModelProp
    var folder: CharSequence = ""

    init {
        inflate(context, LayoutRes.viewholder_folder, this)
    }

    /**
     * Selected turns both labels violet; unselected gives the name nero and the count novel, so
     * the two labels differ in colour only when unselected.
     */
    @ModelProp
    fun selected(selected: Boolean) {
        val folderColor = when (selected) {
            true -> ContextCompat.getColor(context, ColorRes.violet)
            false -> ContextCompat.getColor(context, ColorRes.nero)
        }
        val countColor = when (selected) {
            true -> ContextCompat.getColor(context, ColorRes.violet)
            false -> ContextCompat.getColor(context, ColorRes.novel)
        }
        findViewById<TextView>(ImagePickerIds.tvFolder).setTextColor(folderColor)
        findViewById<TextView>(ImagePickerIds.tvCount).setTextColor(countColor)
    }

    /**
     * This runs after every prop setter, so folder already holds the bound name; an empty folder
     * string shows a blank label.
     */
    @AfterPropsSet
    fun bindFolder() {
        findViewById<TextView>(ImagePickerIds.tvFolder).text = folder
        setOnClickListener(itemClickListener)
    }
}
