/*
 * Runs Facebook login behind the SocialAuthHelper contract and yields the access token string.
 * initialize logs out of any existing Facebook session. signIn creates a fresh CallbackManager,
 * registers a callback on the LoginManager singleton that completes the Single, and then starts
 * login from the fragment. The host must forward activity results to onActivityResult, which
 * passes them to the current CallbackManager so the registered callback fires.
 */
package com.galtedor.vana.ui.sign.auth

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.galtedor.vana.data.FacebookInternalErrorException
import com.galtedor.vana.data.FacebookLoginCanceledException
import com.galtedor.vana.data.FacebookTokenNotFoundException
import io.reactivex.Single
import timber.log.Timber

class FacebookLoginHelper : SocialAuthHelper {

    companion object FacebookLoginHelperCompanion {
        /**
         * Login asks only for these read permissions.
         */
        private val readPermissions = listOf("public_profile", "email")
    }

    private var callbackManager: CallbackManager? = null

    /**
     * Unregisters whatever manager the field holds at call time, which is the one from the most
     * recent signIn.
     */
    private fun releaseCallback() {
        LoginManager.getInstance().unregisterCallback(callbackManager)
    }

    override fun initialize(context: Context) {
        // fb Login Session 정리
        try {
            // Logout errors are only logged, so initialize does not throw.
            LoginManager.getInstance().logOut()
        } catch (error: Exception) {
            Timber.e(error)
        }
    }

    override fun signIn(fragment: Fragment): Single<String> {
        return Single.create {
            // Each signIn replaces the manager, so onActivityResult feeds only the latest attempt.
            callbackManager = CallbackManager.Factory.create()

            LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult?) {
                    val token = result?.accessToken?.token

                    // A success that carries no token is reported as
                    // FacebookTokenNotFoundException.
                    if (token == null) {
                        it.onError(FacebookTokenNotFoundException())
                        return
                    }

                    it.onSuccess(token)
                    releaseCallback()
                }

                override fun onCancel() {
                    it.onError(FacebookLoginCanceledException())
                    releaseCallback()
                }

                override fun onError(error: FacebookException?) {
                    val message = error?.message

                    // The SDK error message is carried over when present; otherwise the exception
                    // is built without one.
                    if (message != null) {
                        it.onError(FacebookInternalErrorException(message))
                    } else {
                        it.onError(FacebookInternalErrorException())
                    }

                    releaseCallback()
                }
            })

            // Login starts only after the callback is registered, so its result has somewhere to
            // go.
            LoginManager.getInstance().logInWithReadPermissions(fragment, readPermissions)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This does nothing until signIn has created a manager.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }
}
