package com.galtedor.vana.ui.home.aiDiscover.epoxy.aiRecommend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.facebook.drawee.view.SimpleDraweeView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.util2.subscribeThrottledClicks

/**
 * One recommended profile card in the two-column grid of the AI result screen.
 */
@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class AiRecommendViewHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.viewholder_ai_recommend, this)
        subscribeThrottledClicks { onClick() }
    }

    @set:ModelProp
    var topItem: Boolean = false

    @set:ModelProp
    var blurred: Boolean = false

    @set:ModelProp
    var checkIdealType: Boolean = false

    @set:ModelProp
    var image: String? = null

    @set:ModelProp
    var hearted: Boolean = false

    @set:ModelProp
    var name: String? = null

    @set:ModelProp
    var age: String? = null

    @set:ModelProp(options = [ModelProp.Option.DoNotHash])
    var onClick: () -> Unit = {}

    @AfterPropsSet
    fun bindCard() {
        findViewById<SimpleDraweeView>(ViewIds.ivProfile).setImageURI(image)
        findViewById<View>(ViewIds.rlRecommendBlurred).visibility = if (blurred) View.VISIBLE else View.GONE
        findViewById<View>(ViewIds.tvCheckIdealType).visibility = if (checkIdealType) View.VISIBLE else View.GONE
        findViewById<ImageView>(ViewIds.ivHeart).isSelected = hearted
        findViewById<TextView>(ViewIds.tvName).text = name
        findViewById<TextView>(ViewIds.tvAge).text = age
        // The top row has no divider above it.
        findViewById<View>(ViewIds.dividerRecommend).visibility = if (topItem) View.GONE else View.VISIBLE
    }
}
