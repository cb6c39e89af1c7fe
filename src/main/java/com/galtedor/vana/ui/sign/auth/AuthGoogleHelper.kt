/*
 * Runs Google sign-in behind the SocialAuthHelper contract and yields the account's ID token as a
 * string. initialize signs out any earlier Google session and blocks for up to five seconds until
 * that finishes. signIn launches the sign-in intent from a fragment with request code 1000 and
 * stores the Single's emitter in two callback fields. The host must forward results to
 * onActivityResult, which reads the account and fires those callbacks. Each signIn call overwrites
 * the fields, so only the latest attempt receives a result.
 */
package com.galtedor.vana.ui.sign.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import io.reactivex.Single
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import timber.log.Timber

class AuthGoogleHelper: SocialAuthHelper {
    companion object AuthGoogleHelperCompanion

    /**
     * These start as no-ops so that a result arriving with no active subscriber is dropped.
     */
    private var onSuccessCallback: (String) -> Unit = {}
    private var onFailCallback: (Throwable) -> Unit = {}

    /**
     * Builds one "key >>>> value" line per extra, and returns an empty string for a null bundle.
     */
    private fun describeBundle(bundle: Bundle?): String {
        if (bundle == null) return ""
        val sb = StringBuilder()
        for (key in bundle.keySet()) {
            sb.append("key: $key >>>> value: ${bundle.get(key)}\n")
        }
        return sb.toString()
    }

    class GoogleLoginException(message: String) : IllegalStateException(message)

    class GoogleLoginCancelException(message: String) : IllegalStateException(message)

    override fun initialize(context: Context) {
        /**
         * CountDownListener releases this latch when signOut completes, whether it succeeds or
         * fails.
         */
        val latch = CountDownLatch(1)

        GoogleSignIn.getClient(context, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_SERVER_CLIENT_ID")
                .build())
                .signOut()
                .addOnCompleteListener(CountDownListener(latch))

        try {
            // On timeout await returns false rather than throwing, so the catch only covers
            // interruption, and sign-in setup carries on either way.
            latch.await(5, TimeUnit.SECONDS)
        } catch (error: Throwable) {
            Timber.w(error, "Google logout tooks too long to wait - ignoring")
        }
    }

    override fun signIn(fragment: Fragment): Single<String> {
        return Single.create<String> {
            val context = fragment.context

            if (context == null) {
                it.onError(GoogleLoginException("context is null"))
                return@create
            }

            val signInIntent = GoogleSignIn.getClient(context,
                    GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken("YOUR_GOOGLE_SERVER_CLIENT_ID")
                            .build()).signInIntent
            // The code 1000 must match the check in onActivityResult, or the result is ignored.
            fragment.startActivityForResult(signInIntent, 1000)

            onSuccessCallback = { id -> it.onSuccess(id) }
            onFailCallback = { e -> it.onError(e) }
        }.doOnDispose {
            onFailCallback = {}
            onSuccessCallback = {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes belong to other flows and are ignored.
        if (requestCode != 1000) {
            return
        }

        // A non-OK result reports a cancel that includes the intent extras, and the intent is not
        // parsed.
        if (resultCode != Activity.RESULT_OK) {
            onFailCallback(GoogleLoginCancelException("Google login request is canceled\n[ ${describeBundle(data?.extras)} ]"))
            return
        }

        val task = GoogleSignIn.getSignedInAccountFromIntent(data)

        try {
            // getResult throws ApiException on failure, and the catch below routes it, along with
            // both null checks, to onFailCallback.
            val account = task.getResult(ApiException::class.java)
                    ?: throw GoogleLoginException("Google sign in account is null.")
            val idToken = account.idToken
                    ?: throw GoogleLoginException("Fail to get id token of account.")

            onSuccessCallback.invoke(idToken)
        } catch (e: Exception) {
            e.printStackTrace()
            onFailCallback.invoke(e)
        }
    }
}
