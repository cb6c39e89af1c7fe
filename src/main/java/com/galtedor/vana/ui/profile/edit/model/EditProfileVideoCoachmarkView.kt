/*
 * Shows a coachmark whose text, arrow and emoji bob up and down in an endless loop while the emoji
 * switches between two characters on a timer. Attaching to the window starts both loops, and
 * detaching stops them. The text view's ViewPropertyAnimator drives the motion, and its update
 * listener copies the same offset to the arrow and the emoji so all three move together. The two
 * emoji methods each schedule the other, and the one pending timer is kept in the disposable.
 */
package com.galtedor.vana.ui.profile.edit.model

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiTextView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.rx.RxTimers
import io.reactivex.disposables.Disposable
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

/**
 * Epoxy builds a model from this view, and the setters marked with ModelProp become its props.
 */
@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class EditProfileVideoCoachmarkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    @set:ModelProp
    var emojiAnimDelayMs: Long = 0
    @set:ModelProp
    var rockingAnimDistance: Float = 0f
    @set:ModelProp
    var rockingAnimDurationMs: Long = 0

    private var disposable: Disposable? = null

    init {
        inflate(context, R.layout.viewholder_edit_profile_coachmark, this)
    }

    private fun rockDown() {
        findViewById<TextView>(ViewIds.tvVideoCoachmark)
            .animate()
            .translationY(rockingAnimDistance)
            .setDuration(rockingAnimDurationMs)
            .setUpdateListener {
                val animatedFraction = it.animatedFraction
                // animatedFraction is the interpolated progress, so the arrow and emoji follow the
                // text view's curve; for example, a distance of 20 at fraction 0.5 puts them at
                // 10.
                findViewById<ImageView>(ViewIds.ivArrow).translationY = rockingAnimDistance * animatedFraction
                findViewById<EmojiTextView>(ViewIds.tvEmojiCoachmark).translationY = rockingAnimDistance * animatedFraction
            }
            .withEndAction { rockUp() }
            .start()
    }

    private fun rockUp() {
        findViewById<TextView>(ViewIds.tvVideoCoachmark)
            .animate()
            .translationY(0f)
            .setDuration(rockingAnimDurationMs)
            .setUpdateListener {
                val animatedFraction = it.animatedFraction
                // This mirrors rockDown: at fraction 0 the views stay at the full distance, and at
                // fraction 1 they are back at 0.
                findViewById<ImageView>(ViewIds.ivArrow).translationY = rockingAnimDistance * (1 - animatedFraction)
                findViewById<EmojiTextView>(ViewIds.tvEmojiCoachmark).translationY = rockingAnimDistance * (1 - animatedFraction)
            }
            .withEndAction { rockDown() }
            .start()
    }

    private fun showSmileEmoji() {
        // Disposing first keeps only one swap timer pending even if this is called again.
        disposable?.dispose()

        findViewById<EmojiTextView>(ViewIds.tvEmojiCoachmark).text = "\uD83D\uDE0A"

        disposable = RxTimers.runDelayed(
            delay = emojiAnimDelayMs,
            action = ::showStarEmoji
        )
    }

    private fun showStarEmoji() {
        disposable?.dispose()

        findViewById<EmojiTextView>(ViewIds.tvEmojiCoachmark).text = "\uD83E\uDD29"

        disposable = RxTimers.runDelayed(
            delay = emojiAnimDelayMs,
            action = ::showSmileEmoji
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        showSmileEmoji()
        rockDown()
    }

    override fun onDetachedFromWindow() {
        // Disposing stops the emoji loop; cancel() skips withEndAction callbacks, so the rocking
        // loop does not restart.
        disposable?.dispose()

        listOf<View>(
            findViewById(ViewIds.tvVideoCoachmark),
            findViewById(ViewIds.ivArrow),
            findViewById(ViewIds.tvEmojiCoachmark)
        ).forEach { it.animate().cancel() }

        super.onDetachedFromWindow()
    }
}
