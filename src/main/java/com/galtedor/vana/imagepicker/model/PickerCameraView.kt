/*
 * A square grid cell that inflates the camera layout and passes taps on its inner camera button to
 * a listener set by the generated Epoxy model. Props are applied first, then the AfterPropsSet
 * step attaches the listener, and measuring forces the height to match the width.
 */
package com.galtedor.vana.imagepicker.model

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.imagepicker.ImagePickerIds
import com.galtedor.vana.imagepicker.LayoutRes
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
internal class PickerCameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Epoxy may set this back to null when the view is recycled; it reaches the button only
     * through bindCameraClickListener.
     */
    @set:CallbackProp
    var cameraClickListener: View.OnClickListener? = null

    init {
        inflate(context, LayoutRes.viewholder_camera, this)
    }

    /**
     * Only the ImageButton gets the listener, not the whole cell, and a null listener leaves the
     * button with no click handler.
     */
    @AfterPropsSet
    fun bindCameraClickListener() {
        findViewById<ImageButton>(ImagePickerIds.btnCamera).setOnClickListener(cameraClickListener)
    }

    /**
     * For example, a 360 px wide cell gets a 360 px EXACTLY height spec, whatever height the
     * parent offered.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Keep the cell square: height follows the measured width
        val width = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY))
    }

    companion object {
    }
}
