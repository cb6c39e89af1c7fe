/*
 * Shows a chat row that invites the user to start a vibe check, with the partner's nickname and a
 * call button that pulses. Binding starts a repeating Rx timer that replays an animation, and
 * detaching from the window disposes that timer through the shared disposable field.
 */
package com.galtedor.vana.ui.chat.model

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.util2.subscribeThrottledClicks
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import timber.log.Timber
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ChatVibeCheckCallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    @set:ModelProp
    lateinit var nick: CharSequence
    @set:CallbackProp
    var vibeCheckClickListener: OnClickListener? = null

    private var disposable: Disposable? = null

    init {
        inflate(context, R.layout.viewholder_message_vibe_check_call, this)
    }

    @AfterPropsSet
    fun startAnimationLoop() {
        // Disposing first stops repeated binds of a recycled view from stacking several timers on
        // the same button.
        disposable?.dispose()
        // Replays the scale animation on the call button every 600 ms
        disposable = Observable
            .interval(600L, TimeUnit.MILLISECONDS)
            .subscribeOnIoAndObserveOnMainThread()
            .subscribe(
                {
                    // The first pulse comes 600 ms after binding, not at once. The timer never
                    // completes, so only disposal or an error stops it; an error is logged and
                    // ends the stream.
                    findViewById<TextView>(ViewIds.tvCall).startAnimation(
                        AnimationUtils.loadAnimation(
                            context,
                            R.anim.scale_button
                        )
                    )
                },
                Timber::e
            )

        findViewById<EmojiTextView>(ViewIds.tvName).text = nick
        findViewById<TextView>(ViewIds.tvCall).subscribeThrottledClicks {
            // The listener is read at click time, so the latest callback is used, and a null one
            // makes the click do nothing.
            vibeCheckClickListener?.onClick(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }

    companion object
}
