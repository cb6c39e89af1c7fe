/*
 * Renders one match thumbnail as an Epoxy model view. The layout is inflated once in init, Epoxy
 * sets the props through the annotated setters, and bind then pushes them all into the child views
 * in one pass. The picture, nickname, click listener, badge and unread marker are each rewritten
 * on every bind, so a recycled view keeps nothing from its previous item.
 */
package com.galtedor.vana.ui.home.match.itemView

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.ui.base.bindView
import com.galtedor.vana.ui.widget.UserProfileView
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT)
class MatchThumbnailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

	private val spvProfile by bindView<UserProfileView>(R.id.pivProfile)
	private val tvNickname by bindView<TextView>(R.id.tvNickname)
	private val ivBadge by bindView<ImageView>(R.id.ivBadge)

	@set:CallbackProp
	var itemClickListener: OnClickListener? = null
	@set:ModelProp
	var thumbnailUri: Uri? = null
	@set:ModelProp
	var badgeType: ItemType? = null
	/**
	 * bind reads this, so it must be set before bind runs or Kotlin throws
	 * UninitializedPropertyAccessException.
	 */
	@set:ModelProp
	lateinit var nickname: CharSequence
	@set:ModelProp
	var unread: Boolean = false

	init {
		inflate(context, R.layout.viewholder_matches, this)
	}

	@AfterPropsSet
	fun bind() {
		spvProfile.setImageUri(thumbnailUri)
		tvNickname.text = nickname
		setOnClickListener(itemClickListener)
		// The badge is shown only for DOUBLE_HEART and BOOST, each with its small icon; any other
		// type or a null type leaves it GONE.
		ivBadge.visibility = if (badgeType != null) VISIBLE else GONE
		badgeType?.let {
			when (it) {
				ItemType.DOUBLE_HEART -> ivBadge.setImageResource(R.drawable.icon_double_heart_small)
				ItemType.BOOST -> ivBadge.setImageResource(R.drawable.icon_boost_small)
				else -> ivBadge.visibility = GONE
			}
		} ?: run {
			ivBadge.visibility = GONE
		}
		// The unread marker is looked up by id on each bind instead of being bound like the other
		// children.
		findViewById<ImageView>(ViewIds.badgeNew).visibility = if (unread) VISIBLE else GONE
	}
}
