/*
 * An Epoxy view for the user's own chat bubble, with sending and failed states. Epoxy sets
 * message, loading, failed and failedClickListener, then calls bindState. On each bind, bindState
 * writes every piece of view state, so a recycled view keeps nothing from a previous message. A
 * failed message shows the failed row and a failed background, and taps on both the row and the
 * bubble go to failedClickListener.
 */
package com.galtedor.vana.ui.chat.model

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.ViewBindingDelegates
import com.galtedor.vana.util2.setThrottledClickListener
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ChatMessageMineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val tvMessage by ViewBindingDelegates.bindView<TextView>(this, R.id.tvMessage)
    private val pbMessage by ViewBindingDelegates.bindView<View>(this, R.id.pbMessage)
    private val llMessageFailed by ViewBindingDelegates.bindView<View>(this, R.id.llMessageFailed)

    @SuppressWarnings("RedundantVisibilityModifier")
    @set:ModelProp
    public lateinit var message: CharSequence
    @SuppressWarnings("RedundantVisibilityModifier")
    @set:ModelProp
    public var loading: Boolean = false
    @SuppressWarnings("RedundantVisibilityModifier")
    @set:ModelProp
    public var failed: Boolean = false
    @SuppressWarnings("RedundantVisibilityModifier")
    @set:CallbackProp
    public var failedClickListener: OnClickListener? = null

    init {
        View.inflate(context, R.layout.viewholder_message_mine, this)
    }

    @AfterPropsSet
    fun bindState() {
        tvMessage.text = message
        // INVISIBLE keeps the spinner's space, so the bubble's placement doesn't depend on
        // loading. The failed row uses GONE and takes no space when hidden.
        pbMessage.visibility = if (loading) View.VISIBLE else View.INVISIBLE
        llMessageFailed.visibility = if (failed) View.VISIBLE else View.GONE
        llMessageFailed.setThrottledClickListener(failedClickListener)
        tvMessage.setBackgroundResource(
            if (failed) R.drawable.shape_message_mine_failed else R.drawable.shape_message_mine
        )
        // The bubble gets the listener only while failed and null otherwise.
        tvMessage.setThrottledClickListener(if (failed) failedClickListener else null)
    }
}
