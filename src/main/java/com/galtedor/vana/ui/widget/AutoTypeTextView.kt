/*
 * Types text onto the screen one chunk at a time, keeping each emoji sequence recognised by the
 * emoji parser as a single chunk. The text is first split into chunks. An Rx interval on the
 * single scheduler then emits 0..n-1 every typingSpeed milliseconds, observed on the main thread,
 * and each tick shows chunks 0 through that index joined together. Starting a new run disposes the
 * previous one, and detaching from the window cancels typing.
 */
package com.galtedor.vana.ui.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.galtedor.vana.rx.RxUtils

import com.vdurmont.emoji.EmojiParser

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

class AutoTypeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    class EmojiTextSplitter : EmojiParser() {
        /**
         * The loop walks the string, taking an emoji as a single chunk when the parser finds one
         * at the current position, and otherwise a single char. For example, "hi😀" gives "h", "i"
         * and then the two-char emoji as one chunk.
         */
        fun splitGraphemes(text: String): List<String> {
            val results = mutableListOf<String>()
            var position = 0
            while (position in 0 until text.length) {
                val nextCharacterBreakAt = getEmojiEndPos(text.toCharArray(), position)
                // When getEmojiEndPos is -1 no break is found, so a single char is taken on its own
                // to keep moving.
                if (nextCharacterBreakAt == -1) {
                    results.add(text[position].toString())
                    position++
                } else {
                    results.add(text.substring(position until nextCharacterBreakAt))
                    position = nextCharacterBreakAt
                }
            }
            return results
        }

        companion object {
            val VARIATION_SELECTORS = '\uFE00'..'\uFE0F'
        }

        object KoreanRangeHolder {
            @JvmStatic
            val range: CharRange = '가'..'힣'
        }
    }

    /**
     *
     * variables
     *
     */
    var autoTypeDisposable: Disposable? = null
    private val textSplitter: EmojiTextSplitter = EmojiTextSplitter()
    private var chunks: List<String> = emptyList()
    /**
     * -1 means no chunk is shown and the text is empty.
     */
    private var currentIndex = -1

    // property
    var typingSpeed: Long = 20

    /**
     *
     * private functions
     *
     */
    private fun startTyping(onEnd: () -> Unit) {
        // Disposing the previous run keeps two timers from writing interleaved text into the view.
        autoTypeDisposable?.dispose()
        autoTypeDisposable = RxUtils.observeOnMainThread(
                Observable.interval(typingSpeed, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.single()) // timer
        )
                .take(chunks.size.toLong())
                .subscribe({ setCurrentIndex(it.toInt()) }, { Timber.e(it) }, { onEnd() })
    }

    private fun setCurrentIndex(value: Int) {
        currentIndex = value
        // Each tick rebuilds the whole prefix; for example, chunks ["a","b","c"] at index 1 show
        // "ab".
        text = when (value) {
            -1 -> ""
            else -> chunks.subList(0, value + 1).reduce { acc, s -> acc + s }
        }
    }

    private fun setTargetText(value: String) {
        setCurrentIndex(-1)
    }

    /**
     *
     * public functions
     *
     */
    fun cancelTyping() {
        // Once disposed, the run stops ticking and onEnd is not called.
        autoTypeDisposable?.dispose()
    }

    fun setTextAutoTyping(resId: Int, onEnd: () -> Unit = {}) {
        // The resource text is converted to a String, so any styling spans are dropped.
        val text = resources.getText(resId).toString()
        setTextAutoTyping(text, onEnd)
    }

    fun setTextAutoTyping(text: String, onEnd: () -> Unit = {}) {
        setTargetText(text)
        chunks = textSplitter.splitGraphemes(text)
        chunks.toString()
        startTyping(onEnd)
    }

    /**
     *
     * override functions
     *
     */
    override fun onDetachedFromWindow() {
        // Stops the timer so it does not keep updating a view that is off screen.
        cancelTyping()
        super.onDetachedFromWindow()
    }

    companion object
}
