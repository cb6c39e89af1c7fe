/*
 * A base card view that inflates its subclass's layout once on attach and loads imageUrl into the
 * subclass's SimpleDraweeView through Fresco. Subclasses give only the layout id and the image
 * view, and that view must exist in the layout.
 */
package com.galtedor.vana.ui.home.aiDiscover.sns

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder

abstract class SnsCardView @JvmOverloads constructor(
        context: Context,
        private val imageUrl: String,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(
        context, attrs, defStyleAttr
) {

    private var layoutInflated = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Inflates only on the first attach, so a view detached and attached again keeps a single
        // copy of the layout.
        if (!layoutInflated) {
            // The layout is inflated without a parent, so layout attributes on its root are
            // ignored and the child gets this LinearLayout's default params.
            addView(LayoutInflater.from(context).inflate(getLayoutId(), null))
            layoutInflated = true
        }
        // The image request is rebuilt on every attach, and passing the old controller lets Fresco
        // reuse it.
        val uri = Uri.parse(imageUrl)
        val request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .build()
        getDrawView().controller = Fresco.newDraweeControllerBuilder()
                .setOldController(getDrawView().controller)
                .setImageRequest(request)
                .build()
    }

    abstract fun getLayoutId(): Int

    abstract fun getDrawView(): SimpleDraweeView
}
