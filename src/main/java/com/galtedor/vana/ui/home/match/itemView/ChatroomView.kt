/*
 * An Epoxy model view that draws one chat room row: profile thumbnail, nickname, last message,
 * unread dot, item badge, online icon and a blinking new-DM notice. Epoxy sets the annotated props
 * and then calls refresh, which copies them into the child views and wires both click listeners.
 * When the row is attached and hasNewDm is true, a timer swaps the DM notice text while a
 * translate animation plays; detaching disposes the timer and clears the animation. A one-shot
 * layout listener limits the nickname width so it ends where the fake online indicator starts.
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
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.galtedor.vana.R
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.chat.ChatMessageType
import com.galtedor.vana.ui.base.bindView
import com.galtedor.vana.ui.widget.UserProfileView
import com.galtedor.vana.util.measure.ViewUtils
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.util2.isOdd
import com.galtedor.vana.util2.setThrottledClickListener
import io.reactivex.Observable
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmOverloads
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ChatroomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object ChatroomDefaults {
        /**
         * Milliseconds between DM text swaps, so each of the two texts stays on screen for 800 ms
         * before the other replaces it.
         */
        const val dmMessagePeriod = 800L
    }

    private val spvProfile by bindView<UserProfileView>(R.id.pivProfile)
    private val tvNickname by bindView<TextView>(R.id.tvNickname)
    private val tvMessage by bindView<TextView>(R.id.tvMessage)
    private val tvDmMessage by bindView<TextView>(R.id.tvDmMessage)
    private val ivBadge by bindView<ImageView>(R.id.ivBadge)
    private val ivOnline by bindView<ImageView>(R.id.ivOnline)
    private val ivFakeOnline by bindView<ImageView>(R.id.ivFakeOnline)
    private val badgeNew: View by bindView(R.id.badgeNew)

    /**
     * Holds the interval subscription created by startDmTimer so that detaching can dispose it; it
     * stays null until a row with a new DM is attached.
     */
    private var dmSubscription: io.reactivex.disposables.Disposable? = null

    init {
        // Inflating first puts the layout's children, including ivFakeOnline used just below,
        // under this view.
        View.inflate(context, R.layout.viewholder_chatroom, this)
        ivFakeOnline.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Wait until the indicator has a real width and position before limiting the nickname.
                if (ivFakeOnline.width == 0) return
                // Window x of the indicator; zero means it has not been placed yet, so the
                // listener waits for a later layout pass.
                val (x: Int, _) = ViewUtils.getWindowLocation(ivFakeOnline)
                if (x == 0) return

                val (curX) = ViewUtils.getWindowLocation(tvNickname)
                // Example: indicator at x = 600 and nickname at x = 200 gives a maxWidth of 400
                // px, so a long name stops at the indicator.
                tvNickname.maxWidth = x - curX
                // Removing the listener makes this a one-time limit; later layout passes keep the
                // width computed here.
                ivFakeOnline.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    @set:ModelProp
    lateinit var nickname: CharSequence
    @set:ModelProp
    lateinit var message: CharSequence
    @set:CallbackProp
    var itemClickListener: OnClickListener? = null
    @set:CallbackProp
    var thumbnailClickListener: OnClickListener? = null
    @set:ModelProp
    var hasUnread: Boolean = false
    @set:ModelProp
    var thumbnailUri: Uri? = null
    @set:ModelProp
    var badgeType: ItemType? = null
    /**
     * Not a ModelProp, so Epoxy never sets it; refresh applies whatever it holds, which is false
     * unless code assigns it directly, and setOnline changes the icon without updating this field.
     */
    var partnerOnline: Boolean = false
    @set:ModelProp
    var hasNewDm: Boolean = false
    @set:ModelProp
    var messageType: ChatMessageType? = null

    /**
     * Epoxy calls this after setting all props for a bind; nickname and message are lateinit, so
     * reading them here throws if either was never set.
     */
    @AfterPropsSet
    fun refresh() {
        spvProfile.setImageUri(thumbnailUri)
        spvProfile.setThrottledClickListener(thumbnailClickListener)
        tvNickname.text = nickname
        tvMessage.text = getMessage()
        badgeNew.isVisible = hasUnread

        setThrottledClickListener(itemClickListener)

        // Visibility first follows the null check, then the when below hides the badge again for
        // any non-null type other than DOUBLE_HEART or BOOST.
        ivBadge.isVisible = badgeType != null
        when (badgeType) {
            ItemType.DOUBLE_HEART -> ivBadge.setImageResource(R.drawable.ic_doubled_red_heart_24dp)
            ItemType.BOOST -> ivBadge.setImageResource(R.drawable.ic_navi_boost)
            else -> ivBadge.isVisible = false
        }

        setOnline(partnerOnline)

        // isInvisible keeps tvMessage's space in the layout while the DM notice shows instead of
        // it.
        tvMessage.isInvisible = hasNewDm
        tvDmMessage.isVisible = hasNewDm
    }

    /**
     * VIBE_CHECK_COMPLETE shows a fixed string resource in place of the message; any other type,
     * including null, shows message as text.
     */
    private fun getMessage(): String {
        val type = messageType

        return when {
            type == ChatMessageType.VIBE_CHECK_COMPLETE -> context.getString(R.string.chatroom_male_vibecheck_done)
            else -> message.toString()
        }
    }

    /**
     * The DM notice starts only here, so a refresh that changes hasNewDm on an already attached
     * row neither starts nor stops the timer.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resumeDmNotice()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopDmNotice()
    }

    fun setOnline(online: Boolean) {
        ivOnline.isVisible = online
    }

    private fun stopDmNotice() {
        disposeDmTimer()
        tvDmMessage.clearAnimation()
    }

    private fun disposeDmTimer() {
        dmSubscription?.dispose()
    }

    /**
     * interval emits its first tick only after one period, so tick 0 (even) at 800 ms sets
     * message_dm_list2, tick 1 at 1600 ms sets message_dm_list, and so on.
     */
    private fun startDmTimer() {
        // Alternates between the two DM notice texts on every tick.
        dmSubscription = Observable.interval(ChatroomDefaults.dmMessagePeriod, TimeUnit.MILLISECONDS)
            .map { it.toInt().isOdd() }
            .map { if (it) R.string.message_dm_list else R.string.message_dm_list2 }
            .subscribeOnIoAndObserveOnMainThread()
            .subscribe({ messageResId -> tvDmMessage.setText(messageResId) }, Timber::e)
    }

    private fun resumeDmNotice() {
        // Rows without a new DM keep tvDmMessage hidden by refresh, so neither the timer nor the
        // animation is needed.
        if (!hasNewDm) return

        startDmTimer()
        startDmAnimation()
    }

    private fun startDmAnimation() {
        tvDmMessage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_translate_dm))
    }
}
