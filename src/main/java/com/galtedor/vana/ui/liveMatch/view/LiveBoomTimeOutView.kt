/*
 * A time-out overlay that lets the user send one last message or close the overlay. The init block
 * inflates the layout and wires the close icon and send button to the optional listener.
 * animateBackgroundIn slides the background in from off-screen left and then reveals the message
 * views. setSendBoxHidden switches the header labels and animates the message box in or out. Both
 * animators are created lazily and are cancelled when the view detaches.
 */
package com.galtedor.vana.ui.liveMatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.ui.liveMatch.animation.SendMessageBoxAnimator
import com.galtedor.vana.ui.liveMatch.animation.SlideBgAnimator
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.util2.subscribeThrottledClicks

class LiveBoomTimeOutView : ConstraintLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    /**
     * While this is null, clicks on close and send do nothing.
     */
    var listener: Listener? = null


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_live_boom_timeout, this, true)
        // Must run after inflation, because it looks up the close and send views.
        setupListeners()
    }

    interface Listener {
        fun onSend(msg: String)
        fun onClose()
    }


    private fun setupListeners() {
        // Close uses a plain click listener, while send goes through subscribeThrottledClicks.
        findViewById<ImageView>(ViewIds.ivCloseTimeOut).setOnClickListener {
            listener?.onClose()
        }

        subscribeThrottledClicks(findViewById<ImageButton>(ViewIds.btnSend)) {
            val editText = findViewById<AppCompatEditText>(ViewIds.etMessage)
            // Null text becomes an empty string, and empty text returns early, so onSend never
            // receives an empty string; whitespace-only text is passed on, and the field is not
            // cleared after a send.
            val msg = editText.text?.toString() ?: ""
            if (msg.isEmpty()) return@subscribeThrottledClicks
            listener?.onSend(msg)
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the layout keeps its space while the message box
     * is animated out.
     */
    fun setSendBoxHidden(hidden: Boolean) {
        findViewById<TextView>(ViewIds.tvTimeOutSub).visibility =
            if (hidden) View.INVISIBLE else View.VISIBLE
        findViewById<AppCompatTextView>(ViewIds.tvTimeOutTitle).visibility =
            if (hidden) View.INVISIBLE else View.VISIBLE
        findViewById<TextView>(ViewIds.tvTimesUp).visibility =
            if (hidden) View.INVISIBLE else View.VISIBLE
        findViewById<ImageView>(ViewIds.ivCloseTimeOut).visibility =
            if (hidden) View.INVISIBLE else View.VISIBLE
        // The same animated value moves the edit box and send button together, so they stay
        // aligned.
        sendMessageBoxAnimator.start(hidden = hidden) {
            findViewById<AppCompatEditText>(ViewIds.etMessage).translationY = it
            findViewById<ImageButton>(ViewIds.btnSend).translationY = it
        }
    }

    /**
     * These lazy delegates are declared after the init block, so code called from init must not
     * touch them.
     */
    private val slideBgAnimator: SlideBgAnimator by lazy { SlideBgAnimator() }
    private val sendMessageBoxAnimator: SendMessageBoxAnimator by lazy { SendMessageBoxAnimator() }

    // Slides the background in from the left edge, then shows the message views.
    fun animateBackgroundIn() {
        // The background starts one screen width to the left, fully off-screen, and ends at its
        // laid-out position.
        slideBgAnimator.start(
            initial = -DisplayUtil.getScreenWidth(),
            target = 0,
            onResponse = {
                findViewById<View>(ViewIds.viewBg).translationX = it
            },
            onComplete = {
                findViewById<AppCompatEditText>(ViewIds.etMessage).visibility = VISIBLE
                findViewById<TextView>(ViewIds.tvTimeOutSub).visibility = VISIBLE
                findViewById<AppCompatTextView>(ViewIds.tvTimeOutTitle).visibility = VISIBLE
                findViewById<TextView>(ViewIds.tvTimesUp).visibility = VISIBLE
            })
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Because the animators are lazy, cancelling them here creates them on first detach if
        // they were never started.
        sendMessageBoxAnimator.cancel()
        slideBgAnimator.cancel()
    }
}
