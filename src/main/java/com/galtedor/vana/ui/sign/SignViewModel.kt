/*
 * Runs social or test sign-in and the profile checks around it. Each AuthMethod yields a token
 * Single; runAuth signs in with that token, updates location, loads the profile, and loads it
 * again in PROFILE_EDIT mode when the user is already signed up. signIn and checkSignInState wrap
 * their results with load. Building the view model starts a background country-code fetch and
 * clears any existing session.
 */
package com.galtedor.vana.ui.sign

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import androidx.fragment.app.Fragment
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.model.auth.Credentials
import com.galtedor.vana.model.auth.LoginType
import com.galtedor.vana.model.identity.AndroidId
import com.galtedor.vana.model.user.Gender
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.information.UserInfoEditMode
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.feature.auth.SignInService
import com.galtedor.vana.feature.completable.CompletableMapper
import com.galtedor.vana.media.LocationTracker
import com.galtedor.vana.repository.preference.PreferenceStore
import com.galtedor.vana.ui.ProfileStateSource
import com.galtedor.vana.ui.ProfileStateSource.ProfileState
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.ui.sign.auth.SocialAuthHelper
import com.galtedor.vana.rx.observeOnIo
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.rx.subscribeAndLogErrors
import com.galtedor.vana.rx.subscribeLogErrors
import com.galtedor.vana.rx.subscribeNoOp
import com.galtedor.vana.rx.subscribeOnIo
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import timber.log.Timber

class SignViewModel(
    private val authRepository: SignInService,
    private val profileStore: MyProfileSource,
    private val locationTracker: LocationTracker,
    private val loginTracker: CompletableMapper,
    private val signPrefs: PreferenceStore,
    private val analytics: EventTracker
) : BaseViewModel(),
    ProfileStateSource {
    
    init {
        // Both calls are fire-and-forget. The session is shut down and cleared on IO, while the
        // country-code stream only has its errors logged.
        observeUserState()
        releaseResources()
    }

    private fun observeUserState() =
        authRepository.countryCodes.subscribeOnIoAndObserveOnMainThread().subscribeAndLogErrors()

    /**
     * The store is restarted in the given mode first. The result is the first non-empty profile,
     * and firstOrError fails if the stream ends without one.
     */
    private fun requestProfile(mode: UserInfoEditMode = UserInfoEditMode.SIGN_UP): Single<MyProfile> {
        profileStore.restart(mode)
        return profileStore.profileStream().filter { it != MyProfile.empty }.take(1).firstOrError()
            .doOnSuccess { profile ->
                // Log the certification event only once
                val imageCertified = profile.images.any { it.isAccepted() }
                val videoCertified = profile.videos.any { it.isAccepted() }
                // The preference flag is set after any accepted image or video, even for a gender
                // with no event. Later loads therefore never log the certification again.
                if ((videoCertified || imageCertified) && !signPrefs.isGenderCertificationDone) {
                    when (profile.gender) {
                        Gender.MALE -> analytics.logEvent(null, AnalyticsAction.CERTIFIED_MALE)
                        Gender.FEMALE -> analytics.logEvent(null, AnalyticsAction.CERTIFIED_FEMALE)
                        else -> {
                            // no-op
                        }
                    }
                    
                    signPrefs.setGenderCertificationDone(true)
                }
            }
    }

    private fun facebookLogin(fragment: Fragment): Single<MyProfile> {
        return runAuth(
            SocialAuthHelper.factory.signIn(fragment, SocialAuthHelper.AuthProvider.FACEBOOK),
            fragment,
            LoginType.FACEBOOK
        )
    }

    fun onAuthActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each result goes to both the location tracker and the social auth dispatcher; the shown
        // code does not filter it.
        locationTracker.onGpsActivityResult(requestCode, resultCode)
        SocialAuthHelper.factory.dispatchActivityResult(requestCode, resultCode, data)
    }

    fun sendRequest(androidId: AndroidId) {
        // Fire-and-forget on IO; failures are only logged.
        loginTracker.toCompletable(androidId).subscribeOnIo().subscribeLogErrors()
    }

    private fun googleLogin(fragment: Fragment): Single<MyProfile> {
        return runAuth(
            SocialAuthHelper.factory.signIn(fragment, SocialAuthHelper.AuthProvider.GOOGLE),
            fragment,
            LoginType.GOOGLE
        )
    }

    /**
     * Flow: token, then signIn on IO, then credentials, then a location update and profile load,
     * then a state tag, then the main thread. A signed-up profile is reloaded in PROFILE_EDIT
     * mode, otherwise it is returned as is.
     */
    private fun runAuth(authSource: Single<String>, fragment: Fragment, loginType: LoginType): Single<MyProfile> {
        return authSource
            .observeOnIo()
            .observeOn(Schedulers.io())
            .flatMap { authToken ->
                authRepository.signIn(loginType, authToken)
            }
            .flatMap(fragment)
            .manageStates("request-sign")
            .observeOnMainThread()
            .flatMap { profile ->
                if (profile.isSignedUp) {
                    // This flatMap runs after observeOnMainThread, so profileStore.restart for the
                    // reload runs on the main thread.
                    requestProfile(UserInfoEditMode.PROFILE_EDIT)
                } else {
                    Single.just(profile)
                }
            }
    }

    fun signIn(method: AuthMethod): Single<ProfileState> {
        // The when is exhaustive over the sealed AuthMethod, so a new subclass must be added here.
        return load(when (method) {
            is AuthMethod.FacebookAuth -> facebookLogin(method.fragment)
            is AuthMethod.GoogleAuth -> googleLogin(method.fragment)
            is AuthMethod.TestAuth -> testLogin(method.fragment, method.testId)
        })
    }

    private fun testLogin(fragment: Fragment, testId: String): Single<MyProfile> =
        runAuth(SocialAuthHelper.factory.just(testId), fragment, LoginType.TEST)

    private fun Single<Credentials>.flatMap(fragment: Fragment): Single<MyProfile> =
        flatMap {
            locationTracker.updateLocation(fragment).andThen(requestProfile())
        }

    override fun onCleared() {
        super.onCleared()
        locationTracker.release()
    }

    private fun releaseResources() {
        // shutdown runs before clearSession inside one action on the IO scheduler.
        Completable.create { emitter ->
            authRepository.shutdown()
            authRepository.clearSession()
            emitter.onComplete()
        }.subscribeOnIo().subscribeNoOp()
    }

    fun signOut2(context: Context?) {
        // A Facebook logout failure is logged and does not stop the Google sign-out.
        try {
            LoginManager.getInstance().logOut()
        } catch (e: Exception) {
            Timber.e(e)
        }
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
            .build()
        // Google sign-out and the session clear happen only when a context is given; with null,
        // only Facebook is logged out.
        context?.let { cx ->
            GoogleSignIn.getClient(cx, gso).apply {
                signOut()
            }
            Completable.fromAction { authRepository.clearSession() }.subscribeOnIo().subscribeNoOp()
        }
    }
    
    companion object {}
    
    /**
     * Each subclass carries the fragment used to start the flow. The loginType argument is not
     * stored, because signIn picks the LoginType from the subclass.
     */
    sealed class AuthMethod(val fragment: Fragment) {
        class FacebookAuth(
            fragment: Fragment,
            @Suppress("UNUSED_PARAMETER") loginType: LoginType = LoginType.FACEBOOK
        ) : AuthMethod(fragment)

        class GoogleAuth(
            fragment: Fragment,
            @Suppress("UNUSED_PARAMETER") loginType: LoginType = LoginType.GOOGLE
        ) : AuthMethod(fragment)

        class TestAuth(
            fragment: Fragment,
            val testId: String,
            @Suppress("UNUSED_PARAMETER") loginType: LoginType = LoginType.TEST
        ) : AuthMethod(fragment)
    }

    /**
     * A null manager or a null network ISO falls back to the default locale country. For example,
     * "kr" upper-cases to "KR", matches Locale.KOREA's country, and gives false.
     */
    fun TelephonyManager?.isOutsideKorea(): Boolean = this?.networkCountryIso.let {
        it ?: Locale.getDefault().country
    }.toUpperCase(Locale.US) != Locale.KOREA.country.toUpperCase(Locale.US)

    fun checkSignInState() =
        load(Single.zip(profileStore.profileStream().filter { it != MyProfile.empty }.take(1).firstOrError(),
            authRepository.isSignedOut.flatMap {
                if (it) Single.just(false)
                else authRepository.observeProfile().take(1).firstOrError().map { e -> !e.isExpired }
            }
        ) { profile, authed ->
            if (authed.not()) {
                MyProfile.empty
            } else {
                profile
            }
        }).subscribeOnIoAndObserveOnMainThread()
}
