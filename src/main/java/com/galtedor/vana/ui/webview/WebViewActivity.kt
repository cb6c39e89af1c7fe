/*
 * Shows one web page in a full-screen WebView under a title bar with a close button, configured
 * entirely from the Intent extras that newStartIntent builds. The inner client sends the WebView
 * to a local fallback page on SSL errors and whenever a main-frame load fails or returns an HTTP
 * error. Once that fallback has loaded, the client clears the history. The client reads the
 * activity's fallbackUrl each time a callback fires. The back button walks the WebView history
 * before closing the activity.
 */
package com.galtedor.vana.ui.webview

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.galtedor.vana.R

import kotlinx.android.synthetic.main.activity_webview.*
import timber.log.Timber

class WebViewActivity : AppCompatActivity() {

    companion object {
        /**
         * The extra keys must match the ones onCreate reads. By default JavaScript is off and
         * there is no fallback, so load errors leave the WebView showing its own error page.
         */
        fun newStartIntent(context: Context, title: CharSequence, uri: String, javascriptEnabled: Boolean = false, fallbackUri: String? = null): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra("kTitle", title)
                putExtra("kUri", uri)
                putExtra("kJavascriptEnabled", javascriptEnabled)
                putExtra("kFallbackUri", fallbackUri)
            }
        }
    }

    private inner class FallbackWebViewClient : WebViewClient() {
        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)

            @Suppress("UNUSED_VARIABLE")
            val errorCode = error?.errorCode
            @Suppress("UNUSED_VARIABLE")
            val description = error?.description
            @Suppress("UNUSED_VARIABLE")
            val url = request?.url

            if (request?.isForMainFrame == true) {
                loadFallbackUrl(view, fallbackUrl)
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(view, request, errorResponse)

            @Suppress("UNUSED_VARIABLE")
            val statusCode = errorResponse?.statusCode
            @Suppress("UNUSED_VARIABLE")
            val responseHeaders = errorResponse?.responseHeaders
            @Suppress("UNUSED_VARIABLE")
            val url = request?.url

            if (request?.isForMainFrame == true) {
                loadFallbackUrl(view, fallbackUrl)
            }
        }

        /**
         * The base implementation cancels the load. Any SSL error, main frame or not, then loads
         * the fallback.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            loadFallbackUrl(view, fallbackUrl)
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            // On M and above, the newer onReceivedError's super call already forwards main-frame
            // errors to this older callback, so the guard stops the fallback from loading twice.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                loadFallbackUrl(view, fallbackUrl)
            }
        }

        /**
         * Returning false makes the WebView load every navigation itself instead of handing links
         * to other apps.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = false
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = false
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) = Unit

        override fun onPageFinished(view: WebView?, url: String?) {
            // Clearing history once the fallback page is shown stops the back button from
            // returning to the failed page. The match is an exact string comparison against
            // fallbackUrl.
            if ((url == fallbackUrl) && view != null) {
                view.clearHistory()
            }
        }

        private fun loadFallbackUrl(view: WebView?, url: String?) {
            if (url != null) {
                view?.loadUrl(url)
            }
        }
    }

    /**
     * Stays null until onCreate reads the extra, and it remains null when none was passed.
     */
    private var fallbackUrl: String? = null

    override fun onBackPressed() {
        if (vWebView.canGoBack()) {
            vWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        btnWebViewClose.setOnClickListener { finish() }
        tvWebViewTitle.text = intent.getCharSequenceExtra("kTitle")

        vWebView.apply {
            // The client is installed before loadUrl so that errors on the very first load reach
            // it.
            webViewClient = FallbackWebViewClient()
            settings.javaScriptEnabled = intent.getBooleanExtra("kJavascriptEnabled", false)

            intent.getStringExtra("kUri")?.let(this::loadUrl)

            // Only a URL starting with "file" is accepted. Any other value is logged and the
            // activity finishes.
            fallbackUrl = intent.getStringExtra("kFallbackUri")?.also {
                if (!it.startsWith("file")) {
                    Timber.e("Fallback url must be in local.")
                    finish()
                }
            }
        }
    }
}
