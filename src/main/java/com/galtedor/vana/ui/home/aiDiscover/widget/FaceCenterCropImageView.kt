/*
 * Loads a remote image into a profile image view and, when a crop rectangle is given, shows a crop
 * around that rectangle instead of the whole bitmap. loadCroppedImage builds a Fresco controller
 * whose image request carries a CropRectPostprocessor, and Fresco calls its process method on the
 * decoded bitmap before display. The rectangle is read as fractions of the bitmap's width and
 * height, so the same rect works at any decoded size.
 */
package com.galtedor.vana.ui.home.aiDiscover.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import com.facebook.common.references.CloseableReference
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.request.BasePostprocessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.ProfileImageView

class FaceCenterCropImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ProfileImageView(context, attrs, defStyleAttr) {

    fun loadCroppedImage(url: String?, rect: RectF?) {
        // Without both a URL and a rect, the image is loaded uncropped through the parent's
        // setImageURI.
        if (url == null || rect == null) {
            super.setImageURI(url)
            return
        }

        // Passing the old controller lets Fresco reuse it, and the ic_loading drawable is shown
        // through the low-resolution request until the cropped image is ready.
        controller = Fresco.newDraweeControllerBuilder()
                .setOldController(controller)
                .setLowResImageRequest(ImageRequestBuilder
                        .newBuilderWithResourceId(R.drawable.ic_loading)
                        .build())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setPostprocessor(CropRectPostprocessor(rect))
                        .build())
                .build()
    }

    class CropRectPostprocessor(
            private val cropRect: RectF
    ) : BasePostprocessor() {

        override fun process(sourceBitmap: Bitmap?, bitmapFactory: PlatformBitmapFactory?): CloseableReference<Bitmap>? {
            // An empty rect or a missing bitmap or factory skips cropping and falls back to the
            // base postprocessor.
            if (cropRect.isEmpty || bitmapFactory == null || sourceBitmap == null) {
                return super.process(sourceBitmap, bitmapFactory)
            }

            val width = sourceBitmap.width.toFloat()
            val height = sourceBitmap.height.toFloat()

            val relativeLeft = (width * cropRect.left).takeIf { it >= 0 } ?: 0f
            val relativeRight = (width * cropRect.right).takeIf { it >= 0 } ?: 0f
            val relativeTop = (height * cropRect.top).takeIf { it >= 0 } ?: 0f
            val relativeBottom = (height * cropRect.bottom).takeIf { it >= 0 } ?: 0f

            // Example: a 1000x800 bitmap with rect 0.3, 0.25, 0.5, 0.5 gives 300..500 by 200..400,
            // and the padding is min(300, 500, 200, 400) = 200. The crop is then 100..700 by
            // 0..600, a 600x600 bitmap.
            val absoluteHorizontalPadding = minOf(
                    relativeLeft,
                    width - relativeRight
            )

            val absoluteVerticalPadding = minOf(
                    relativeTop,
                    height - relativeBottom
            )

            // Widest margin that can be added on every side of the crop rect
            val absolutePadding = minOf(
                    absoluteHorizontalPadding,
                    absoluteVerticalPadding
            ).toInt().toFloat()

            // Grows the rect by the same padding on every side, so its centre stays in place, and
            // clamps any negative edge to zero.
            val absoluteLeft = (relativeLeft - absolutePadding).takeIf { it >= 0 } ?: 0f
            val absoluteRight = (relativeRight + absolutePadding).takeIf { it >= 0 } ?: 0f
            val absoluteTop = (relativeTop - absolutePadding).takeIf { it >= 0 } ?: 0f
            val absoluteBottom = (relativeBottom + absolutePadding).takeIf { it >= 0 } ?: 0f

            val bitmap = bitmapFactory.createBitmap(
                    sourceBitmap,
                    absoluteLeft.toInt(),
                    absoluteTop.toInt(),
                    (absoluteRight - absoluteLeft).toInt(),
                    (absoluteBottom - absoluteTop).toInt(),
                    sourceBitmap.config ?: Bitmap.Config.ARGB_8888
            )

            // cloneOrNull hands Fresco its own reference, and closing the local one in finally
            // leaves the returned reference as the only owner of the new bitmap.
            try {
                return CloseableReference.cloneOrNull(bitmap)
            } finally {
                CloseableReference.closeSafely(bitmap)
            }
        }
    }
}
