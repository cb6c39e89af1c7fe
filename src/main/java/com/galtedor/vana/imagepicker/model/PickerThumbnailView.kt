/*
 * A square grid cell that shows a media file's thumbnail through Fresco. The generated Epoxy model
 * passes a MediaItem, whose path becomes a file URI request decoded at a reduced size, plus a
 * click listener set on the whole cell. Measuring forces the height to equal the width, so cells
 * stay square at any column width.
 */
package com.galtedor.vana.imagepicker.model

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.galtedor.vana.imagepicker.ImagePickerIds
import com.galtedor.vana.imagepicker.LayoutRes
import com.galtedor.vana.imagepicker.media.MediaItem
import java.io.File
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
internal class PickerThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, LayoutRes.viewholder_thumbnail, this)
    }

    /**
     * DoNotHash keeps the MediaItem's hash out of the model state Epoxy uses for diffing, so a
     * changed item under the same model may not by itself trigger a rebind.
     */
    @ModelProp(ModelProp.Option.DoNotHash)
    fun data(item: MediaItem) {
        // The path is read as a local file, so a path such as /storage/a.jpg becomes a file URI.
        // The 300×300 resize option lets Fresco decode a large photo at a reduced size instead of
        // full resolution.
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(File(item.path)))
            .setResizeOptions(ResizeOptions.forDimensions(300, 300))
            .build()

        // Passing the current controller as the old one lets Fresco reuse it when a recycled cell
        // is bound to a new image.
        findViewById<SimpleDraweeView>(ImagePickerIds.ivThumbnail).controller =
            Fresco.newDraweeControllerBuilder()
                .setOldController(findViewById<SimpleDraweeView>(ImagePickerIds.ivThumbnail).controller)
                .setImageRequest(imageRequest)
                .build()
    }

    /**
     * The listener is set on the whole cell, and a null listener removes the click handler.
     */
    @CallbackProp
    fun onClickListener(listener: View.OnClickListener?) {
        setOnClickListener(listener)
    }

    /**
     * For example, a 240 px wide column yields a 240 px tall cell.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Keep the cell square: height follows the measured width
        val width = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY))
    }

    companion object {
    }
}
