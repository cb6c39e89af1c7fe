/*
 * Shows a tappable tile with a thumbnail, a spreading circle effect and a user count followed by
 * fixed text. It carries no Epoxy annotations, so the owner sets the plain properties and then
 * calls bind itself; changing a property alone redraws nothing. discoverPass picks violet or pink
 * for both the circle and the count.
 */
package com.galtedor.vana.ui.home.match.itemView

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.bindView
import com.galtedor.vana.ui.widget.CircleSpreadEffectView
import com.galtedor.vana.util2.loadImage
import com.galtedor.vana.util2.setThrottledClickListener

class UsersCountHeartedByView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
	private val csevMatch by bindView<CircleSpreadEffectView>(R.id.csevMatch)
	private val ivThumbnailHeartBy by bindView<SimpleDraweeView>(R.id.ivThumbnailHeartBy)
	private val tvUsersCountHeartedBy by bindView<TextView>(R.id.tvUserCountHeartedBy)
	private val ivBadge by bindView<ImageView>(R.id.ivBadge)

	var thumbnailUri: Uri? = null
	var itemClickListener: OnClickListener? = null
	var discoverPass: Boolean = false
	var count: Int = 0

	init {
		inflate(context, R.layout.viewholder_users_hearted_by, this)
	}

	/**
	 * bind reads all four properties, so call it after setting them and again after any change.
	 */
	fun bind() {
		setThrottledClickListener(itemClickListener)

		val color = ContextCompat.getColor(context, if (discoverPass) R.color.violet else R.color.pink)
		// The second argument is the inverse of discoverPass; what it changes is decided inside
		// loadImage.
		ivThumbnailHeartBy.loadImage(
			thumbnailUri,
			!discoverPass
		)

		csevMatch.setColor(color)

		// start and end are both 0 on the fresh builder, so both spans cover exactly the digits of
		// count, e.g. 12 becomes a bold, colored "12".
		tvUsersCountHeartedBy.text = SpannableStringBuilder().let {
			val start = it.length
			val boldSpan = StyleSpan(Typeface.BOLD)
			val colorSpan = ForegroundColorSpan(color)
			val end = it.length
			it.append(count.toString())
			// SPAN_INCLUSIVE_EXCLUSIVE does not grow at its end, so the resource text appended
			// next stays plain.
			it.setSpan(colorSpan, end, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
			it.setSpan(boldSpan, start, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
			it.append(resources.getString(R.string.message_likesyou_count_text))
		}
	}

	companion object {

	}
}
