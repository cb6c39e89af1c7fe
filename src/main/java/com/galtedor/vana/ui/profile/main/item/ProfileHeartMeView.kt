/*
 * Shows one user's picture with a badge as an Epoxy view that generates ProfileHeartMeViewModel_.
 * The model sets the picture uri, blur flag, badge type and click listener, and updateBadge
 * applies them together after all props are set. setLayoutParams sizes the picture to the parent's
 * explicit size and moves the badge to its corner.
 */
package com.galtedor.vana.ui.profile.main.item

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.galtedor.vana.R
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.util2.loadImage
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT)
class ProfileHeartMeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private val BADGE_SIZE = DisplayUtil.dpIntToPx(20)
    }

    @set:CallbackProp
    var heartMeClickListener: View.OnClickListener? = null
    @set:ModelProp
    var profileUri: Uri? = null
    @set:ModelProp
    var blurRequired = false
    @set:ModelProp
    var badgeType: InventoryItemType? = null

    init {
        inflate(context, R.layout.viewholder_profile_heartme, this)
    }

    @AfterPropsSet
    fun updateBadge() {
        setOnClickListener(heartMeClickListener)

        findViewById<SimpleDraweeView>(R.id.pivHeartMe).loadImage(profileUri, blurRequired)

        // Any badge type other than the three listed, null included, clears the badge with
        // resource 0.
        when (badgeType) {
            InventoryItemType.Heart -> findViewById<ImageView>(R.id.ivBadge).setImageResource(2131231123)
            InventoryItemType.DoubleHeart -> findViewById<ImageView>(R.id.ivBadge).setImageResource(2131231115)
            InventoryItemType.HyperMatch -> findViewById<ImageView>(R.id.ivBadge).setImageResource(2131231120)
            else -> findViewById<ImageView>(R.id.ivBadge).setImageResource(0)
        }
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        val width = params.width
        val height = params.height
        // Only explicit pixel sizes are applied; MATCH_PARENT and WRAP_CONTENT are negative and
        // leave the children's layout params unchanged.
        if (width > 0 && height > 0) {
            val imageParams = FrameLayout.LayoutParams(width, height)
            findViewById<SimpleDraweeView>(R.id.pivHeartMe).layoutParams = imageParams

            // The badge sits in the bottom-right corner of the picture
            val badgeParams = FrameLayout.LayoutParams(BADGE_SIZE, BADGE_SIZE)
            // For a 100 by 100 px picture and a 20 px badge, margins of 80 and 80 put the badge's
            // top-left at (80, 80), so its edges meet the picture's right and bottom edges.
            badgeParams.setMargins(width - BADGE_SIZE, height - BADGE_SIZE, 0, 0)
            findViewById<ImageView>(R.id.ivBadge).layoutParams = badgeParams
        }

        // Called after the children are resized, so the frame itself still gets the params it was
        // given.
        super.setLayoutParams(params)
    }
}
