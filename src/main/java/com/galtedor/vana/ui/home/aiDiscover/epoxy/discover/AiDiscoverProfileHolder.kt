/*
 * An Epoxy model view for one discover profile. The image URL and face region props are only
 * stored in fields. After all props are set, bindImage hands both together to the
 * FaceCenterCropImageView so it can load and crop the image.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.discover

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.ui.home.aiDiscover.widget.FaceCenterCropImageView
import com.galtedor.vana.util2.subscribeThrottledClicks

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class AiDiscoverProfileHolder
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Either field may be null, and both are passed to the loader as they are.
    @set:ModelProp var imageUriString: String? = null
    @set:ModelProp var faceRegion: RectF? = null

    private var viewCache: HashMap<Int, View?>? = null

    init {
        View.inflate(context, R.layout.viewholder_ai_discover, this)
    }

    @AfterPropsSet
    fun bindImage() {
        findCachedView(ViewIds.ivDiscover).apply {
            this as FaceCenterCropImageView
            loadCroppedImage(imageUriString, faceRegion)
        }
    }

    @ModelProp(options = [ModelProp.Option.DoNotHash])
    fun setOnClickListener(function: () -> Unit) {
        // Subscribes on the holder itself rather than a child view, so a tap anywhere on the item
        // runs function.
        subscribeThrottledClicks { function() }
    }

    // Looks up child views by id once and keeps them for later calls.
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
