/*
 * Fresco drawee for profile pictures that shows a bundled failure drawable whenever no image is
 * set. Every setImageURI overload funnels into loadImageURI, which restores the placeholder for a
 * null URI or builds a pipeline controller for the given one.
 */
package com.galtedor.vana.ui.base

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.galtedor.vana.R

open class ProfileImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleDraweeView(context, attrs, defStyleAttr) {
    init {
        // Runs at construction, so the view shows the drawable even if no URI is ever set.
        setPlaceholderImage()
    }

    private fun loadImageURI(uri: Uri?, callerContext: Any? = null) {
        if (uri == null) {
            setPlaceholderImage()
        } else {
            // The cast throws unless the builder is Fresco's pipeline builder; setOldController
            // lets Fresco reuse the current controller, and the low-res request shows the failure
            // drawable while the real image loads.
            controller = (controllerBuilder as PipelineDraweeControllerBuilder)
                .setCallerContext(callerContext)
                .setOldController(controller)
                .setLowResImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.drawee_default_img_fail).build())
                .setUri(uri)
                .build()
        }
    }

    private fun setPlaceholderImage() {
        controller = (controllerBuilder as PipelineDraweeControllerBuilder)
            .setOldController(controller)
            .setLowResImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.drawee_default_img_fail).build())
            .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.drawee_default_img_fail).build())
            .build()
    }

    override fun setImageURI(uri: Uri?) = loadImageURI(uri)

    /**
     * A null string maps to a null Uri and therefore to the placeholder.
     */
    override fun setImageURI(uri: String?) = loadImageURI(uri?.let { Uri.parse(it) })

    override fun setImageURI(uri: Uri?, callercontext: Any?) = loadImageURI(uri, callercontext)

    override fun setImageURI(uri: String?, callercontext: Any?) = loadImageURI(uri?.let { Uri.parse(it) }, callercontext)
}
