/*
 * Shows one profile image in an Epoxy row, sized by the image's own proportions and loaded through
 * Fresco, with its thumbnail as a low-resolution first pass.
 */
package com.galtedor.vana.ui.base.profile.model

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.galtedor.vana.R
import com.galtedor.vana.model.content2.UserContentImage
import com.galtedor.vana.ui.base.bindView
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ProfilePhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val ivProfile: SimpleDraweeView by bindView(R.id.ivProfile)

    init {
        inflate(context, R.layout.viewholder_discover_photo, this)
    }

    @ModelProp
    fun content(profileContentImage: UserContentImage) {
        val currentImage = profileContentImage
        // This is width divided by height, so a 1080×1350 image gives 0.8, and the drawee sizes
        // its height from its width by that ratio.
        ivProfile.aspectRatio = currentImage.width.toFloat() / currentImage.height // Ratio = "Width / Height"
        // Asks Fresco to resize the decoded image to the view's width and height at the moment
        // this prop is set.
        val uriRequest = ImageRequestBuilder.newBuilderWithSource(currentImage.effectiveUri)
            .setResizeOptions(ResizeOptions.forDimensions(ivProfile.width, ivProfile.height))
            .build()
        // Passing the old controller lets Fresco reuse it when the row is rebound. The thumbnail
        // URI is loaded as the low-resolution request and shown until the full image arrives.
        ivProfile.controller = Fresco.newDraweeControllerBuilder()
            .setOldController(ivProfile.controller)
            .setLowResImageRequest(ImageRequest.fromUri(currentImage.thumbnail?.uri))
            .setImageRequest(uriRequest)
            .build()

    }

}
