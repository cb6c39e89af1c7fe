/*
 * The header row of the recommendation list, showing a title with the nickname, the mixed profile
 * image, up to three overlapping candidate avatars and one of three states. The prop setters only
 * store values or fill views. applyState runs after all props are set, attaches the click
 * listeners and chooses the loading, empty or content state. Loading takes precedence over empty,
 * so an empty list still shows the spinner while loading.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.aiRecommend

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.data.aiDiscover.remote.response.elements.Origin
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.ui.widget.BouncedCircledImageButton
import com.galtedor.vana.util2.setThrottledClickListener

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class AiRecommendHeaderViewHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    companion object {
        /**
         * Computed once for the class and shared by every avatar built in addCandidateImages.
         */
        private val ITEM_SIZE = DisplayUtil.dpIntToPx(56)
        private val BORDER_WIDTH = DisplayUtil.dpIntToPx(3)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.viewholder_ai_mix_header, this)
    }

    private var loading: Boolean = true
    private var empty: Boolean = false

    /**
     * These listeners are only stored here; applyState attaches them to the buttons.
     */
    @set:CallbackProp
    var closeClickListener: OnClickListener? = null
    @set:CallbackProp
    var shareClickListener: OnClickListener? = null
    @set:CallbackProp
    var createBaeClickListener: OnClickListener? = null

    @ModelProp
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    @ModelProp
    fun setEmpty(empty: Boolean) {
        this.empty = empty
    }

    private fun showContentState() {
        findViewById<TextView>(ViewIds.tvSimilarProfileTitle).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.vgEmptyPlaceholder).visibility = View.GONE
        findViewById<ProgressBar>(ViewIds.aiMixRecommendProgress).visibility = View.GONE
        findViewById<BouncedCircledImageButton>(ViewIds.btnShare).visibility = View.VISIBLE
    }

    /**
     * The placeholder is hidden and then shown again, so it ends visible. The title is hidden
     * while the share button stays visible.
     */
    private fun showEmptyState() {
        findViewById<TextView>(ViewIds.tvSimilarProfileTitle).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.vgEmptyPlaceholder).visibility = View.GONE
        findViewById<ProgressBar>(ViewIds.aiMixRecommendProgress).visibility = View.GONE
        findViewById<BouncedCircledImageButton>(ViewIds.btnShare).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.vgEmptyPlaceholder).visibility = View.VISIBLE
    }

    /**
     * The share button is hidden as well, so it cannot be tapped while loading.
     */
    private fun showLoadingState() {
        findViewById<TextView>(ViewIds.tvSimilarProfileTitle).visibility = View.GONE
        findViewById<ProgressBar>(ViewIds.aiMixRecommendProgress).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.vgEmptyPlaceholder).visibility = View.GONE
        findViewById<BouncedCircledImageButton>(ViewIds.btnShare).visibility = View.GONE
    }

    /**
     * Old avatars are removed first because a recycled row is bound again and would otherwise
     * stack new images on the old ones. zip with the three margins caps the count: five origins
     * yield three avatars at left margins of 0, 48 and 96 dp.
     */
    @ModelProp
    fun addCandidateImages(origins: List<Origin>) {
        findViewById<FrameLayout>(ViewIds.vgCandidateImages).removeAllViews()

        val imageMargins = arrayOf(0, DisplayUtil.dpIntToPx(48), DisplayUtil.dpIntToPx(96))

        // Added in reverse so the first candidate ends up drawn on top
        origins.zip(imageMargins).reversed().forEach {
            SimpleDraweeView(context).apply {
                val itemParams = FrameLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE)
                itemParams.setMargins(it.second, 0, 0, 0)
                layoutParams = itemParams
                background = ResourcesCompat.getDrawable(resources, R.drawable.shape_white_circle, null)

                // A circular crop with a white border of BORDER_WIDTH separates the overlapping
                // avatars.
                hierarchy.roundingParams = RoundingParams.asCircle().setBorder(Color.WHITE, BORDER_WIDTH.toFloat())

                setImageURI(it.first.image?.url)
                // The explicit outer this is needed because inside apply, a bare findViewById
                // would search the new image view itself.
                this@AiRecommendHeaderViewHolder.findViewById<FrameLayout>(ViewIds.vgCandidateImages).addView(this)
            }
        }
    }

    @ModelProp
    fun setMixedProfileImage(url: String?) {
        findViewById<SimpleDraweeView>(ViewIds.sdvMixedProfile).setImageURI(url)
    }

    @ModelProp
    fun setResultTitle(title: String?) {
        // The title is inserted as the format argument of the result string resource.
        findViewById<TextView>(ViewIds.tvTomsIdeal).text = resources.getString(R.string.ai_result_title, title)
    }

    @AfterPropsSet
    fun applyState() {
        findViewById<BouncedCircledImageButton>(ViewIds.btnShare).setThrottledClickListener(shareClickListener)
        findViewById<ImageView>(ViewIds.btnClose).setThrottledClickListener(closeClickListener)
        findViewById<View>(ViewIds.btnCreateAiPlaceHolder).setThrottledClickListener(createBaeClickListener)

        // Loading is checked first, so the empty flag only matters once loading is false.
        when {
            loading -> showLoadingState()
            empty -> showEmptyState()
            else -> showContentState()
        }
    }
}
