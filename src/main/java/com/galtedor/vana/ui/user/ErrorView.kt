/*
 * Turns a throwable into display text: empty for null, a resource string for HTTP client errors,
 * else its message, class name or "Error".
 */
package com.galtedor.vana.ui.user

import android.app.Application
import com.galtedor.vana.R
import com.galtedor.vana.util.http.HttpErrors
import org.koin.core.context.GlobalContext

interface ErrorView {
    fun toErrorText(e: Throwable?): CharSequence {
        if (e == null) return ""
        // Koin must be started before this runs.
        val application = GlobalContext.get().koin.get<Application>()

        return when {
            HttpErrors.isHttpClientError(e) -> application.getString(R.string.input_error_forbidden)
            else -> {
                (e.message?.takeIf { it.isNotEmpty() } ?: e::class.simpleName)
                        ?: "Error"
            }
        }
    }

    fun showError(e: Throwable, errorText: CharSequence)
}
