/*
 * Empty-state item for the chatroom list. It inflates its layout and stretches itself to the
 * height of the hosting RecyclerView. Its public properties are plain fields that only updateViews
 * reads, so callers assign them first and then call updateViews. That method shows or hides the
 * liked-by block, with its thumbnail, colour and count, adjusts the count text's top margin, and
 * attaches both click listeners.
 */
package com.galtedor.vana.ui.home.match.itemView

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.galtedor.vana.R
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.ui.base.bindView
import com.galtedor.vana.ui.widget.CircleSpreadEffectView
import com.galtedor.vana.util2.loadImage
import com.galtedor.vana.util2.setThrottledClickListener

class ChatroomEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val clHeartedBy by bindView<View>(R.id.clHeartedBy)
    private val btnChatroomEmptyDiscover by bindView<TextView>(R.id.btnCahtroomEmptyDiscover)
    private val csevMatch by bindView<CircleSpreadEffectView>(R.id.csevMatch)
    private val ivThumbnailHeartBy by bindView<SimpleDraweeView>(R.id.ivThumbnailHeartBy)
    private val tvUsersCountHeartedBy by bindView<TextView>(R.id.tvUserCountHeartedBy)
    private val ivBadge by bindView<ImageView>(R.id.ivBadge)
    private val tvChatroomCountTxt by bindView<TextView>(R.id.tvChatroomCount)

    var gotoDiscoverClickListener: OnClickListener? = null
    var itemClickListener: OnClickListener? = null

    var thumbnailUri: Uri? = null
    /**
     * Picks violet over pink for the ring and count, and its negation is passed as the second
     * argument to loadImage.
     */
    var discoverPass: Boolean = false
    /**
     * Zero hides the liked-by block and gives the count text a 26dp top margin instead of 18dp.
     */
    var userHeartMeCount: Int = 0

    init {
        inflate(context, R.layout.viewholder_chatroom_empty, this)

        // Stretch this item to the full height of the hosting RecyclerView
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // This runs on every layout pass, and the inequality check stops it repeating: a
            // parent of 1200px and an item of 400px sets 1200, the next pass finds them equal and
            // does nothing.
            override fun onGlobalLayout() {
                // A parent that is not a RecyclerView yields 0, which skips the resize.
                val parentHeight = (parent as? RecyclerView)?.height ?: 0

                if (parentHeight != 0 && height != 0 && parentHeight != height) {
                    layoutParams = (layoutParams as RecyclerView.LayoutParams).apply {
                        height = parentHeight
                    }
                }
            }
        })
    }

    fun updateViews() {
        // Visibility is reset on every call, but the listener, thumbnail and text are refreshed
        // only when the count is non-zero, so a hidden block keeps its earlier contents.
        clHeartedBy.visibility = if (userHeartMeCount == 0) View.GONE else View.VISIBLE

        if (userHeartMeCount != 0) {
            clHeartedBy.setThrottledClickListener(itemClickListener)

            // A null uri leaves whatever image was loaded before.
            thumbnailUri?.let {
                ivThumbnailHeartBy.loadImage(it, !discoverPass)
            }

            val color = if (discoverPass) {
                ContextCompat.getColor(context, R.color.violet)
            } else {
                ContextCompat.getColor(context, R.color.pink)
            }

            csevMatch.setColor(color)

            tvUsersCountHeartedBy.text = SpannableStringBuilder().apply {
                val boldSpan = StyleSpan(Typeface.BOLD)
                // The builder is still empty, so both spans start at 0 and cover only the digits.
                // For a count of 12 that is [0,2), and the appended suffix stays plain.
                val boldStart = length
                val colorSpan = ForegroundColorSpan(color)
                val colorStart = length
                append(userHeartMeCount.toString())
                setSpan(colorSpan, colorStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(boldSpan, boldStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append(resources.getString(R.string.message_likesyou_count_text))
            }
        }

        (tvChatroomCountTxt.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The top margin is 26dp when the liked-by block is hidden and 18dp when it is shown.
            // The bottom margin keeps the text view's own value.
            setMargins(marginStart, DisplayUtil.dpIntToPx(if (userHeartMeCount == 0) 26 else 18), marginEnd, bottomMargin)
            // Assigning the params back makes the view lay out again with the new margin.
            tvChatroomCountTxt.layoutParams = this
        }

        // The discover listener is attached on every call, whatever the count.
        btnChatroomEmptyDiscover.setThrottledClickListener(gotoDiscoverClickListener)
    }
}
