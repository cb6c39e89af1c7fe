/*
 * A non-cancelable slide-up guide dialog that plays a guide video from a raw resource, swings a
 * monster image side to side and cycles the background between violet and pink until the start
 * button dismisses it. onViewCreated wires the button, prepares the cached player and registers a
 * layout listener. Once the monster has a width, that listener measures the swing distance and
 * starts both animators. onStart and onStop resume and halt the player and any existing animators,
 * and onDestroyView drops the player from the shared cache. The companion's show refuses to add a
 * second copy under the same tag.
 */
package com.galtedor.vana.ui.home.aiDiscover

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.Space
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.galtedor.vana.R
import com.galtedor.vana.media.PlayerCache
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.util.animator.AnimatorUtil
import com.galtedor.vana.util2.subscribeThrottledClicks
import org.koin.android.ext.android.inject

class AiDiscoverGuideDialog : BaseSlideUpDialogFragment() {
    /**
     * Null until the layout listener creates it; kept so onStart and onStop can restart and cancel
     * it.
     */
    private var monsterAnimatorSet: AnimatorSet? = null
    private var backgroundAnimator: ValueAnimator? = null
    private var onDismissListener: DismissListener? = null

    /**
     * Koin-injected cache; get can return null for the key, so every player call below is
     * null-safe.
     */
    private val mediaCacheLazy: Lazy<PlayerCache> = inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_ai_discover_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDimEnabled(false)
        setupStartButton()
        setupGuideVideo(requireView().findViewById(R.id.pvGuideVideo))
        // The animations cannot start here because view widths are still zero before layout.
        awaitMonsterLayout()
    }

    private fun startBackgroundColorAnimation() {
        val background = requireView().findViewById<View>(R.id.background)
        ValueAnimator.ofArgb(
                ContextCompat.getColor(requireContext(), R.color.violet),
                ContextCompat.getColor(requireContext(), R.color.pink)
        ).apply {
            // One second per leg: violet to pink, then reversed back to violet, repeating forever.
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { value ->
                (value.animatedValue as? Int)?.let {
                    background.setBackgroundColor(it)
                }
            }
        }.also {
            it.start()
            backgroundAnimator = it
        }
    }

    private fun startMonsterAnimation(monsterTranslationX: Int) {
        val monster = requireView().findViewById<ImageView>(R.id.ivMonster)

        AnimatorSet().also {
            // Phase one slides the monster from rest out to the right-hand limit in 500 ms.
            val phase1 = ValueAnimator.ofInt(0, monsterTranslationX).apply {
                duration = 500
                interpolator = LinearInterpolator()
                addUpdateListener { value ->
                    (value.animatedValue as? Int)?.let {
                        monster.translationX = it.toFloat()
                    }
                }
            }

            // Phase two runs from +X through 0 to -X in one second, then reverses. With X = 40 the
            // offsets go 40, 0, -40, 0, 40 and so on.
            val phase2 = ValueAnimator.ofInt(monsterTranslationX, 0, -monsterTranslationX).apply {
                duration = 1000
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                addUpdateListener { value ->
                    (value.animatedValue as? Int)?.let {
                        monster.translationX = it.toFloat()
                    }
                }
            }

            // Run in sequence so phase two begins exactly where phase one ended, with no jump.
            it.playSequentially(phase1, phase2)
            it.start()
            monsterAnimatorSet = it
        }
    }

    // The swing distance is only known once the monster image has been laid out.
    private fun awaitMonsterLayout() {
        requireView().findViewById<ImageView>(R.id.ivMonster).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Layout can fire before the image is measured or after the fragment is leaving.
                // Returning early keeps the listener for the next pass.
                if (requireView().findViewById<ImageView>(R.id.ivMonster).width == 0 || isDetached || isRemoving) {
                    return
                }

                // Removed before starting, so later layout passes cannot start duplicate
                // animators.
                requireView().findViewById<ImageView>(R.id.ivMonster).viewTreeObserver.removeOnGlobalLayoutListener(this)
                val monsterRightTransition = requireView().findViewById<Space>(R.id.spaceMonsterRightTransition).right
                val monsterRight = requireView().findViewById<ImageView>(R.id.ivMonster).right
                // Example: the space's right edge at 900 and the monster's right edge at 700 give
                // a swing of 200 px to each side.
                val monsterTranslationX = monsterRightTransition - monsterRight
                startMonsterAnimation(monsterTranslationX)
                startBackgroundColorAnimation()
            }
        })
    }

    private fun setupGuideVideo(view: PlayerView) {
        getMediaPlayer()?.apply {
            prepare(RawResourceDataSource.buildRawResourceUri(R.raw.img_ai_ug), false)
            attachView(view, 4)
        }
    }

    private fun setupStartButton() {
        requireView().findViewById<Button>(R.id.btnStart).subscribeThrottledClicks {
            // Dismissing leads to onDismiss, which forwards to the caller's listener.
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        getMediaPlayer()?.play()
        // On the first start both fields are still null, so only the player resumes. After a stop,
        // the cancelled animators are handed back to AnimatorUtil.
        monsterAnimatorSet?.let { AnimatorUtil.startIfIdle(it) }
        backgroundAnimator?.let { AnimatorUtil.startIfIdle(it) }
    }

    override fun onStop() {
        getMediaPlayer()?.pause()
        monsterAnimatorSet?.let { AnimatorUtil.cancelIfRunning(it) }
        backgroundAnimator?.let { AnimatorUtil.cancelIfRunning(it) }
        super.onStop()
    }

    override fun onDestroyView() {
        // Removes this dialog's entry from the shared cache once its PlayerView is gone.
        getPlayerCache().remove(MEDIA_PLAYER_KEY)
        super.onDestroyView()
    }

    override fun onDismiss(di: DialogInterface) {
        super.onDismiss(di)
        onDismissListener?.onDismiss()
    }

    private fun getPlayerCache() = mediaCacheLazy.value
    private fun getMediaPlayer() = getPlayerCache().get(MEDIA_PLAYER_KEY)

    interface DismissListener {
        fun onDismiss()
    }

    companion object {
        /**
         * The same tag is used to show the fragment and to detect an existing instance.
         */
        private const val TAG = "tag-ai-discover-guide"
        private const val MEDIA_PLAYER_KEY = "key-media-player-ai-discover-guide"

        fun show(
                manager: FragmentManager?,
                dismissListener: DismissListener?
        ) {
            // An existing fragment under TAG means the guide is already present, so no second copy
            // is added.
            if (manager?.findFragmentByTag(TAG) != null) {
                return
            }
            val fragment = AiDiscoverGuideDialog()
            // Not cancelable, so back presses and outside touches do not close it. Only the start
            // button dismisses it.
            fragment.isCancelable = false
            fragment.onDismissListener = dismissListener
            // With a null manager nothing is shown and the listener is never called.
            if (manager != null) {
                fragment.show(manager, TAG)
            }
        }
    }
}
