/*
 * Caps an EditText by rewriting its text whenever the counted Hangul tokens exceed a limit,
 * keeping one live subscription that each new binding disposes first.
 */
package com.galtedor.vana.ui.user

import android.widget.EditText
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.disposables.Disposable
import timber.log.Timber

interface EmsLimitView : KoreanTokenizer {
    var maxEmsDisposable: Disposable?

    fun bindEmsLimit(text: EditText, limit: Int): Disposable? {
        maxEmsDisposable?.dispose()

        // Keeps the first limit plus non-Hangul-count tokens; e.g. limit 2 with 3 Hangul and 1
        // other token keeps the first 3.
        val disposable = text.textChanges()
                .map { parseTokens(it.toString()) }
                .filter { countHangulTokens(it) > limit }
                .map { it.subList(0, limit + countNonHangulTokens(it)) }
                .subscribe(
                        {
                            text.setText(it.fold(StringBuffer()) { buffer, s -> buffer.append(s) })
                            text.setSelection(text.text.length)
                        },
                        Timber::e
                )
        maxEmsDisposable = disposable

        return disposable
    }
}
