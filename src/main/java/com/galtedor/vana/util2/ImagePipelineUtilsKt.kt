/*
 * Holds Fresco helpers that fetch a decoded bitmap as an RxJava Maybe and load a possibly blurred
 * image into a drawee view. The fetch path starts a pipeline request and attaches a
 * BitmapSubscriber. That subscriber runs on a dedicated executor and decides what the Maybe emits.
 * loadImage builds a new request and installs it as the view's controller.
 */
package com.galtedor.vana.util2

import android.content.Context
import android.net.Uri
import com.facebook.common.references.CloseableReference
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.core.DefaultExecutorSupplier
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.galtedor.vana.R
import com.galtedor.vana.util.display.DisplayUtil
import io.reactivex.Maybe

/**
 * The executor is created lazily on first fetch. It is then shared by all fetches, with the
 * argument of 1 passed to the supplier.
 */
private val bitmapExecutorSupplier by lazy { DefaultExecutorSupplier(1) }

fun fetchDecodedBitmap(imageRequest: ImageRequest, callerContext: Context): Maybe<CloseableReference<CloseableBitmap>> {
    // The pipeline request starts when this function is called, not when the Maybe is subscribed.
    // Each subscription attaches another subscriber to the same data source.
    val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, callerContext)
    return Maybe.create<CloseableReference<CloseableBitmap>> { emitter ->
        dataSource.subscribe(BitmapSubscriber(emitter), bitmapExecutorSupplier.forBackgroundTasks())
    }
}

/**
 * Without this JvmName, the extension would compile to the same JVM signature as the top-level
 * function above and clash with it.
 */
@JvmName("fetchDecodedBitmapFrom")
fun ImageRequest.fetchDecodedBitmap(callerContext: Context): Maybe<CloseableReference<CloseableBitmap>> =
    fetchDecodedBitmap(this, callerContext)

fun SimpleDraweeView.loadImage(uri: Uri?, withBlur: Boolean) {
    val preController = this.controller
    // Passing the old controller lets Fresco reuse it instead of allocating a new one for every
    // load.
    val builder = Fresco.newDraweeControllerBuilder().setOldController(preController)
    val request = if (withBlur) {
        if (uri == null) {
            // A null uri shows the bundled empty-image drawable, with no blur, in both branches.
            ImageRequestBuilder.newBuilderWithResourceId(R.drawable.bg_empty_image).build()
        } else {
            // The source is downscaled to 60 dp square before the blur postprocessor runs, so the
            // blur works on a small bitmap.
            ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(ResizeOptions.forDimensions(DisplayUtil.dpIntToPx(60), DisplayUtil.dpIntToPx(60)))
                    .setPostprocessor(MemoryLeakSafeBlur(25, this.context))
                    .build()
        }
    } else {
        if (uri == null) {
            ImageRequestBuilder.newBuilderWithResourceId(R.drawable.bg_empty_image).build()
        } else {
            ImageRequestBuilder.newBuilderWithSource(uri).build()
        }
    }
    this.controller = builder
            .setImageRequest(request)
            .build()
}
