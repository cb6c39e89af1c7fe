/*
 * The Insta story card. It gives SnsCardView the story layout and the image view that shows the
 * card's picture, and the base class loads it on attach.
 */
package com.galtedor.vana.ui.home.aiDiscover.sns

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds

@SuppressLint("ViewConstructor")
class SnsInstaStoryView @JvmOverloads constructor(
        context: Context,
        imageUrl: String,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : SnsCardView(
        context,
        imageUrl,
        attrs,
        defStyleAttr
) {
    override fun getLayoutId(): Int {
        return R.layout.layout_sns_insta_story
    }

    /**
     * This is not available before the first attach, because the layout is only inflated in
     * onAttachedToWindow.
     */
    override fun getDrawView(): SimpleDraweeView {
        return findViewById(ViewIds.sdvMixedProfile)
    }
}
