/*
 * Keeps the signed-in user's credential in a BehaviorSubject fed from the stored credential
 * stream, and completes it on demand. When a profile emission lacks the resource decryption key or
 * the FCM token, a one-off fetch starts, and the enriched credential is pushed back into the
 * subject and written to the store. Sign-in runs the same steps eagerly: server sign-in, first FCM
 * token, device registration, resource key, then publish and store. Three disposables track the
 * store subscription and the two fetches, and clearSession and shutdown dispose them and swap in a
 * fresh subject.
 */
package com.galtedor.vana.feature.auth

import com.google.firebase.WrappedFirebaseInstanceId
import com.galtedor.vana.data.prefs.UserRepository
import com.galtedor.vana.data.auth.dto.SavedCredential
import com.galtedor.vana.data.auth.AuthRepository
import com.galtedor.vana.mapper.credential.CredentialMapper
import com.galtedor.vana.mapping.login.LoginTypeMapper
import com.galtedor.vana.mapper.common.CommonMapper
import com.galtedor.vana.model.auth.Credentials
import com.galtedor.vana.model.auth.LoginType
import com.galtedor.vana.model.sign.AuthToken
import com.galtedor.vana.model.sign.CountryCode
import com.galtedor.vana.rx.subscribeNoOp
import com.galtedor.vana.rx.subscribeOnIo

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

import java.io.IOException

import org.threeten.bp.LocalDateTime

/**
 * A signed-in session manager.
 *
 * Holds the stored credential and fetches the resource decryption key and
 * the FCM push token whenever the current credential lacks them.
 */
class SessionRepository(
    private val instanceId: WrappedFirebaseInstanceId,
    private val credentialStore: AuthRepository,
    private val remoteTokenSource: UserRepository
) : SignInService, TokenStore,
    LoginTypeMapper, CredentialMapper, CommonMapper {

    /**
     * Subscription to the stored credential stream; replaced each time observeStoredCredential
     * runs.
     */
    private var observeDisposable: Disposable? = null

    /**
     * Non-null only while a resource key fetch is running; observeProfile checks it so repeated
     * emissions start no second fetch, and doFinally resets it.
     */
    private var refreshDisposable: Disposable? = null

    /**
     * Same guard for the FCM token wait-and-register chain started by ensureSession.
     */
    private var loginDisposable: Disposable? = null

    /**
     * Latest FCM token given to saveAccessToken; clearAccessToken prefers it over the token
     * already in the credential.
     */
    private var fcmToken: String? = null

    /**
     * A var because clearSession and shutdown replace it; anyone still subscribed to the old
     * subject gets no later credentials.
     */
    private var credentialSubject: BehaviorSubject<Credentials> = BehaviorSubject.create()

    /**
     * A PublishSubject does not replay, so isLoggedIn subscribers only see signals sent after they
     * subscribe.
     */
    private val loginStateSubject: PublishSubject<Boolean> = PublishSubject.create()

    init {
        // Starts the store subscription at construction, so credentials flow before any caller
        // subscribes.
        observeStoredCredential()
    }

    override fun getTokenStore(): TokenStore = this

    override fun getCountryCodes(): Single<List<CountryCode>> {
        return credentialStore.countryCodes
            .map { code ->
                code.map {
                    CountryCode.create(
                        it.countryCode, toCustomisableIcon(it.icon), it.e164Code,
                        it.country
                    )
                }
            }
    }

    override fun fetchVerification(phone: String): Single<AuthToken> {
        return credentialStore.requestVerificationToken(phone)
            .map { token ->
                AuthToken.create(
                    token.token,
                    LocalDateTime.now().plusSeconds(token.expiresIn.toLong())
                )
            }
    }

    override fun login(phone: String, code: String) =
        credentialStore.sendVerificationCode(phone, code)

    private fun attachFcmToken(credential: SavedCredential): Single<SavedCredential> {
        val requestDeviceId = credential.firebaseInstanceToken

        // A null or empty token skips device registration and passes the credential on unchanged,
        // so the chain still succeeds.
        if (requestDeviceId.isNullOrEmpty()) {
            Timber.w("Firebase cloud messaging token is empty!!")
            return Single.just(credential)
        }

        // Register current device token to server.
        return registerDevice(requestDeviceId)
            .andThen(Single.just(credential))
    }

    override fun registerDevice(fcmToken: String): Completable = remoteTokenSource.createDevice(fcmToken)

    private fun runOnIoThread(block: () -> Unit) {
        // Fire-and-forget: callers return before the block runs on an io thread, and no result
        // reaches them.
        subscribeNoOp(
            subscribeOnIo(Completable.create {
                block()
                it.onComplete()
            })
                .observeOn(Schedulers.io())
        )
    }

    override fun isSignedOut(): Single<Boolean> {
        // Evaluated on each subscription, so every subscriber reads the store as it is at that
        // moment.
        return Single.create { emitter ->
            emitter.onSuccess(credentialStore.getCredential() == null)
        }
    }

    override fun getAccessToken(): String? = fcmToken

    override fun saveAccessToken(accessToken: String?) {
        this.fcmToken = accessToken
    }

    override fun saveBirthday(phone: String, birthday: LocalDateTime, name: String) {
        runOnIoThread {
            // Failures are only logged; the caller is never told whether saving worked.
            try {
                credentialStore.saveCredential(phone, birthday, "", name)
            } catch (exception: Throwable) {
                Timber.e(exception)
            }
        }
    }

    private fun attachResourceKey(credential: SavedCredential): Single<SavedCredential> {
        return remoteTokenSource.getResourceKey()
            .flatMap { key ->
                Single.just(credential.copy(resourceDecryptKey = key))
            }
    }

    private fun waitForFcmToken(credential: SavedCredential): Single<SavedCredential> {
        // Only the first emitted token is used; if the stream ends without one, firstOrError fails
        // the Single.
        val fcmTokenProvider = instanceId
            .observeFcmToken()
            .take(1L)
            .firstOrError()

        return fcmTokenProvider.flatMap { token ->
            Single.just(credential.copy(firebaseInstanceToken = token))
        }
    }

    private fun releaseSession() {
        credentialStore.clear()
        remoteTokenSource.clear()
        // Disposing the running fetches stops their success handlers from republishing the old
        // credential, and their doFinally resets the guard fields.
        observeDisposable?.dispose()
        refreshDisposable?.dispose()
        loginDisposable?.dispose()
    }

    override fun clearAccessToken() {
        runOnIoThread {
            // With no current credential, an empty SavedCredential is stored instead.
            val requestAccessToken = credentialSubject.value
            val sessionBuilder = requestAccessToken?.let { toSavedCredential(it) }
                ?: SavedCredential.empty()
            val credential = sessionBuilder.copy(
                firebaseInstanceToken = getAccessToken() ?: sessionBuilder.firebaseInstanceToken
            )

            // Store the current credential with the latest FCM token.
            credentialStore.updateCredential(credential)
            // Updates the subject at once instead of waiting for the store stream to send the
            // credential back.
            applyCredential(credential)
        }
    }

    override fun clearSession() {
        releaseSession()

        // Complete current subject points to dead user data.
        credentialSubject.onComplete()

        // Start observing the stored credential again with a new subject.
        credentialSubject = BehaviorSubject.create()
        observeStoredCredential()
    }

    private fun applyCredential(credential: SavedCredential) {
        val requestCredential = toCredentialModel(credential)

        // A fresh subject has no value, so the first credential always counts as a change.
        val noChange = credentialSubject.hasValue()

        val isUserChanged =
            if (noChange) credentialSubject.value != requestCredential
            else true

        // Emits true even when the same credential arrives again, so login-state observers still
        // get a signal on every store update.
        loginStateSubject.onNext(true)

        if (isUserChanged) {
            // Skipping an identical credential keeps observeProfile's checks from firing again on
            // the same data.
            credentialSubject.onNext(requestCredential)
        }
    }

    private fun observeStoredCredential() {
        val credentialObserver =
            credentialStore.observeCredential().observeOn(Schedulers.io())

        observeDisposable = subscribeOnIo(credentialObserver)
            .subscribe(
                { applyCredential(it) },
                { Timber.e(it) }
            )
    }

    override fun isLoggedIn(): Observable<Boolean> = loginStateSubject

    override fun observeProfile(): Observable<Credentials> {
        return credentialSubject
            .doOnNext { credential ->
                if (credential.resourceDecryptionKey.isEmpty() && refreshDisposable == null) {
                    refreshCredential(credential)
                }
            }
            .doOnNext { credential ->
                if (credential.firebaseInstanceToken.isEmpty() && loginDisposable == null) {
                    ensureSession(credential)
                }
            }
    }

    private fun refreshCredential(requestAccessToken: Credentials) {
        val refreshProcess = attachResourceKey(toSavedCredential(requestAccessToken))
            .doFinally { refreshDisposable = null }

        refreshDisposable = refreshProcess.subscribe(
            {
                val credential = toCredentialModel(it)
                credentialSubject.onNext(credential)
                // clearAccessToken stores the enriched credential with the latest token and
                // applies it again, so the store and subject match.
                clearAccessToken()
            },
            { Timber.e(it) })
    }

    private fun ensureSession(requestAccessToken: Credentials) {
        val loop = waitForFcmToken(toSavedCredential(requestAccessToken))
            .flatMap { credential -> attachFcmToken(credential) }
            .doFinally { loginDisposable = null }

        loginDisposable = loop.subscribe(
            {
                val credential = toCredentialModel(it)
                credentialSubject.onNext(credential)
                clearAccessToken()
            },
            { Timber.e(it) }
        )
    }

    override fun getResourceDecryptionKey(): Single<String> {
        // Subscribing also triggers the missing-key fetch through observeProfile's side effects;
        // the Single succeeds on the first credential with a non-empty key.
        return observeProfile()
            .filter { it.resourceDecryptionKey.isNotEmpty() }
            .take(1L)
            .map { it.resourceDecryptionKey }
            .firstOrError()
    }

    @Throws(IOException::class)
    override fun shutdown() {
        releaseSession()
        // Forgets the signed-out credential too, so a new FCM token (clearAccessToken) can't store it again.
        credentialSubject = BehaviorSubject.create()
        // Runs after the session is released; any IOException it throws reaches the caller.
        instanceId.deleteInstanceId()
    }

    override fun signIn(loginType: LoginType, accessToken: String): Single<Credentials> {
        val requestProcess = credentialStore
            .signIn(loginType.toCredentialDto(), accessToken)

        return requestProcess
            .flatMap { credential -> waitForFcmToken(credential) }
            .flatMap { credential -> attachFcmToken(credential) }
            .flatMap { credential -> attachResourceKey(credential) }
            .flatMap {
                val credential = toCredentialModel(it)
                credentialSubject.onNext(credential)
                // The subject gets the credential before the store does, because the store write
                // happens later on an io thread.
                clearAccessToken()
                Single.just(credential)
            }
    }
}
