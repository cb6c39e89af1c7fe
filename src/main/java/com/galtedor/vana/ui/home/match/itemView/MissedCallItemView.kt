/*
 * Draws one call-history row as an Epoxy model view. init inflates the layout and registers a
 * one-shot layout listener that caps the nickname width. Epoxy then sets the props, and bind turns
 * them into the thumbnail, unread dot, nickname color, call-state icon, time or duration text,
 * badge and video-icon animation. Whether the call was answered (onAired) and the peer's role
 * together choose the color, icon and text. The online indicator is outside this flow and changes
 * only through setOnline.
 */
package com.galtedor.vana.ui.home.match.itemView

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.match.MatchRole
import com.galtedor.vana.ui.widget.UserProfileView
import com.galtedor.vana.util.date.DateTimeUtil
import com.galtedor.vana.util.measure.ViewUtils
import com.galtedor.vana.util2.setThrottledClickListener
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class MissedCallItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
	@set:ModelProp
	var thumbnailUri: Uri? = null
	@set:ModelProp
	var unread: Boolean = false
	/**
	 * Unlike its neighbours this is not a model prop, so Epoxy never sets it; bind reads it to
	 * start or stop the pulse.
	 */
	var videoIconAnim: Boolean = false
	@set:ModelProp
	var onAired: Boolean = false
	@set:ModelProp
	var badgeType: ItemType? = null
	@set:ModelProp
	var peerRole: MatchRole? = null
	@set:ModelProp
	lateinit var nickname: CharSequence
	@set:ModelProp
	var time: LocalDateTime? = null
	@set:ModelProp
	var duration: Duration? = null
	@set:CallbackProp
	var thumbnailClickListener: OnClickListener? = null
	@set:CallbackProp
	var callClickListener: OnClickListener? = null

	init {
		inflate(context, R.layout.viewholder_missed_call_item, this)
		// Once laid out, limit the nickname width so it ends where the online icon starts.
		findViewById<ImageView>(ViewIds.ivFakeOnline).viewTreeObserver.addOnGlobalLayoutListener(
			object : ViewTreeObserver.OnGlobalLayoutListener {
				override fun onGlobalLayout() {
					// Before the first real layout the icon has zero width; returning keeps the
					// listener registered so it runs again on the next pass.
					if (findViewById<ImageView>(ViewIds.ivFakeOnline).width == 0) {
						return
					}

					val iconPosition = ViewUtils.getWindowLocation(findViewById<ImageView>(ViewIds.ivFakeOnline))
					val iconX = iconPosition.first.toInt()
					// An x of 0 is likewise treated as not yet positioned.
					if (iconX == 0) {
						return
					}
					val nicknamePosition = ViewUtils.getWindowLocation(findViewById<TextView>(ViewIds.tvNickname))
					val nicknameX = nicknamePosition.first.toInt()

					// Both x values are window coordinates, so their difference is the room left
					// before the icon, e.g. icon at 400 px and nickname at 120 px gives a max
					// width of 280 px.
					findViewById<TextView>(ViewIds.tvNickname).maxWidth = iconX - nicknameX
					// The listener is removed only after a successful measurement, so the cap is
					// computed once per view.
					findViewById<ImageView>(ViewIds.ivFakeOnline).viewTreeObserver.removeOnGlobalLayoutListener(this)
				}
			})
	}

	@AfterPropsSet
	fun bind() {
		findViewById<UserProfileView>(ViewIds.pivProfile).apply {
			setImageUri(thumbnailUri)
			setThrottledClickListener(thumbnailClickListener)
		}

		findViewById<View>(ViewIds.vUnread).visibility = if (unread) VISIBLE else GONE
		findViewById<ImageView>(ViewIds.ivVideo).setThrottledClickListener(callClickListener)

		findViewById<TextView>(ViewIds.tvNickname).apply {
			text = nickname
		}

		// Only a call that was not answered, from a peer whose role is TARGET, gets the sunset
		// orange name; a null role also gets nero.
		val color = ContextCompat.getColor(context, if (onAired || peerRole != MatchRole.TARGET) R.color.nero else R.color.sunsetorange)
		findViewById<TextView>(ViewIds.tvNickname).setTextColor(color)

		// onAired is checked first, so an answered call shows the accept icon whatever the peer's
		// role.
		val resId = when {
			onAired -> R.drawable.callhistory_icon_accept
			peerRole == MatchRole.TRIGGER -> R.drawable.callhistory_icon_answerdap
			else -> R.drawable.callhistory_icon_answerd
		}
		findViewById<ImageView>(ViewIds.ivCallState).setImageResource(resId)

		findViewById<TextView>(ViewIds.tvTime).apply {
			// For an answered call the text is minutes and seconds within the hour, e.g. 3725 s is
			// 62 min and 5 s, printed as 02:05; a null duration prints an empty string.
			text = if (onAired) {
				duration?.let {
					"%02d:%02d".format(it.toMinutes() % 60, it.seconds % 60)
				} ?: ""
			} else {
				// A call that was not answered shows its time, formatted with the today string
				// resource when isToday holds and with the date resource otherwise.
				if (DateTimeUtil.isToday(time)) {
					DateTimeUtil.formatWithResource(time, context, R.string.callhistory_time_today)
				} else {
					DateTimeUtil.formatWithResource(time, context, R.string.callhistory_time_date)
				}
			}
		}

		// Made visible for any non-null type first; the when below hides it again for types other
		// than DOUBLE_HEART and BOOST.
		findViewById<ImageView>(ViewIds.ivBadge).visibility = if (badgeType != null) VISIBLE else GONE

		badgeType?.let {
			when (it) {
				ItemType.DOUBLE_HEART -> findViewById<ImageView>(ViewIds.ivBadge).setImageResource(R.drawable.icon_double_heart_small)
				ItemType.BOOST -> findViewById<ImageView>(ViewIds.ivBadge).setImageResource(R.drawable.icon_boost_small)
				else -> findViewById<ImageView>(ViewIds.ivBadge).visibility = GONE
			}
		} ?: run {
			findViewById<ImageView>(ViewIds.ivBadge).visibility = GONE
		}

		// The animation is started when videoIconAnim is true and cleared otherwise, so a reused
		// view does not keep animating.
		if (videoIconAnim) {
			val anim = AnimationUtils.loadAnimation(context, R.anim.scale_button_infinity)
			findViewById<ImageView>(ViewIds.ivVideo).startAnimation(anim)
		} else {
			findViewById<ImageView>(ViewIds.ivVideo).clearAnimation()
		}
	}


	/**
	 * bind never touches ivOnline, which is not the ivFakeOnline measured in init, so its
	 * visibility changes only through this method and survives rebinds.
	 */
	fun setOnline(online: Boolean) {
		findViewById<ImageView>(ViewIds.ivOnline).visibility = if (online) VISIBLE else GONE
	}


	companion object {

	}
}
