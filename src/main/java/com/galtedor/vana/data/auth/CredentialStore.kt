/*
 * Keeps the signed-in user's credential in a memory cache, in local storage and in a replaying
 * subject, and wraps the remote calls for country codes, phone verification, sign-in and token
 * refresh. loadCredential fills the cache from storage and publishes it. storeCredential writes
 * all three places. Sign-in and refresh responses both pass through toSavedCredentialStream, which
 * notifies the host and then stores the result. cachedAuth is guarded by a monitor shared across
 * instances, while the in-flight refresh stream is guarded by a per-instance lock.
 */
package com.galtedor.vana.data.auth

import com.galtedor.vana.data.auth.dataSrc.remote.AuthApiDataSource
import com.galtedor.vana.data.auth.dataSrc.remote.AuthApiDataSource.Queries
import com.galtedor.vana.data.auth.dto.RespCountryCode
import com.galtedor.vana.data.auth.dto.RespCountryCodeList
import com.galtedor.vana.data.auth.dto.RespSlideAuth
import com.galtedor.vana.data.auth.dto.RespVerificationToken
import com.galtedor.vana.data.auth.dto.RespVerificationTokenWrapper
import com.galtedor.vana.data.auth.dto.SavedCredential
import com.galtedor.vana.data.auth.storage.local.CredentialStoreFactory
import com.galtedor.vana.data.common.dto.RespWrappedData
import com.galtedor.vana.data.user.dto.LoginProvider
import com.galtedor.vana.rx.subscribeOnIo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.SingleSubject
import java.io.IOException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.threeten.bp.DateTimeException
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import timber.log.Timber

internal open class CredentialStore(
        private val apiDataSource: AuthApiDataSource,
        private val localSource: CredentialStoreFactory,
        private val clientId: String,
        private val clientSecret: String,
        private val onSessionSaved: (token: String, expiredAt: Long, refreshToken: String) -> Unit = {_, _, _ ->}
) : AuthRepository {

    companion object {
        /**
         * Held in the companion, so one monitor is shared by every instance rather than one per
         * object.
         */
        private val monitor = Any()
    }

    // A value equal to SavedCredential.empty() means nothing is loaded, and loadCredential then
    // reads storage again on its next call.
    open var cachedAuth: SavedCredential = SavedCredential.empty()
    // Replays the latest credential to new subscribers, but holds nothing until the first load or
    // store.
    private val credentialSubject: BehaviorSubject<SavedCredential> = BehaviorSubject.create()

    // Non-null while a refresh request is in flight, so that callers of observeCredentialChanges
    // share one request.
    private var pendingCredential: Observable<SavedCredential>? = null
    private val lock = ReentrantLock()

    /**
     * Loads the credential from local storage when nothing is cached yet.
     */
    @Throws(IOException::class)
    private fun loadCredential(): SavedCredential {
        val isEmpty = synchronized(monitor) {
            cachedAuth == SavedCredential.empty()
        }
        // The emptiness check and the storage read are separate steps, so two threads may both
        // read storage and both write the same value.
        if (isEmpty) {
            try {
                val credential = localSource.get()
                synchronized(monitor) {
                    cachedAuth = credential
                }
                credentialSubject.onNext(credential)
            } catch (exception: IOException) {
                // Resets the cache so that a later call retries the read, then lets the caller
                // handle the error.
                synchronized(monitor) {
                    cachedAuth = SavedCredential.empty()
                }
                throw exception
            }
        }
        return cachedAuth
    }

    private fun storeCredential(credential: SavedCredential) {
        synchronized(monitor) {
            cachedAuth = credential
        }
        // The cache is updated before saving, so if save throws, cachedAuth already holds the new
        // value but subscribers are not notified.
        localSource.save(credential)
        credentialSubject.onNext(credential)
    }

    private fun clearPending() {
        lock.withLock {

            pendingCredential = null
        }
    }

    private fun isExpired(credential: SavedCredential): Boolean {
        val now = LocalDateTime.now(ZoneOffset.UTC)
        return try {
            // Treats a token as expired five minutes early. For example, with expiredAt at 12:00
            // UTC, a check at 11:56 returns true. A date-time failure counts as not expired.
            now > credential.expiredAt.minusMinutes(5)
        } catch (e: DateTimeException) {
            false
        }
    }

    // Nothing is emitted to credentialSubject, so observers keep seeing the last credential.
    override fun clear() {
        localSource.delete()
        synchronized(monitor) {
            cachedAuth = SavedCredential.empty()
        }
    }

    private fun fetchCountryCodes(): Single<List<RespCountryCode>> {
        return apiDataSource
                .loadCountryCodes()
                .map(CountryCodeMapper)
    }

    private var countryCodesSubject: BehaviorSubject<List<RespCountryCode>> = BehaviorSubject.create()
    override fun getCountryCodes(): Single<List<RespCountryCode>> {

        val failed = SingleSubject.create<List<RespCountryCode>>()
        // Takes the subject's current or first value. ambWith lets a failed fetch end the Single
        // if it signals before the subject does.
        val result = countryCodesSubject
                .take(1)
                .firstOrError()
                .ambWith(failed)

        // Fetches only while the subject holds no value; concurrent first calls may each start a
        // fetch, and a failed fetch logs and passes its error to result.
        if (!countryCodesSubject.hasValue()) {
            fetchCountryCodes()
                    .subscribeOnIo()
                    .subscribe(
                            countryCodesSubject::onNext,
                            { e ->
                                Timber.e(e)
                                failed.onError(e)
                            }
                    )
        }

        return result
    }

    override fun requestVerificationToken(phoneNumber: String): Single<RespVerificationToken> {
        return apiDataSource.requestPhoneNumberVerificationCode(
                query = Queries.sendVerificationCodeQuery(phoneNumber)
        )
                .map(VerificationTokenMapper)
    }

    override fun sendVerificationCode(phoneNumber: String, code: String): Completable {
        return apiDataSource.requestVerifyCode(
                query = Queries.verifyCodeQuery(phoneNumber, code)
        )
    }

    override fun isLoggedIn(): Boolean {
        return try {
            // Any failure, including a storage read error, reports logged out.
            !isExpired(loadCredential())
        } catch (e: Throwable) {
            false
        }
    }

    @Throws(IOException::class)
    override fun saveCredential(accessToken: String, expiredAt: LocalDateTime, tokenType: String, refreshToken: String) {
        // When either field is missing from the cache, the credential goes through loadCredential
        // so that those fields are taken from storage. This only happens when the cache is still
        // empty. Otherwise the cached fields are copied directly.
        val credential = if (cachedAuth.firebaseInstanceToken == null || cachedAuth.resourceDecryptKey == null) {
            loadCredential()
                    .copy(
                            storedAt = LocalDateTime.now(ZoneOffset.UTC),
                            token = accessToken,
                            expiredAt = expiredAt,
                            refreshToken = refreshToken,
                            tokenType = tokenType
                    )
        } else {
            cachedAuth.copy(
                    storedAt = LocalDateTime.now(ZoneOffset.UTC),
                    token = accessToken,
                    expiredAt = expiredAt,
                    refreshToken = refreshToken,
                    tokenType = tokenType
            )
        }
        storeCredential(credential = credential)
    }

    override fun signIn(provider: LoginProvider, token: String): Single<SavedCredential> {
        return apiDataSource.signIn(provider.value, token)
                .toSavedCredentialStream()
    }

    private fun Single<RespSlideAuth>.toSavedCredentialStream(): Single<SavedCredential> {
        return this.map {
            // Carries over firebaseInstanceToken and resourceDecryptKey from whatever the cache
            // holds when the response is mapped.
            SavedCredential.createFromAuth(
                    it,
                    cachedAuth.firebaseInstanceToken,
                    cachedAuth.resourceDecryptKey
            )
        }.doOnSuccess { credential ->
            try {
                // The host's token store first: storing the credential tells sign-in observers, which call at once
                onSessionSaved(
                        credential.token,
                        credential.expiredAt.atZone(ZoneOffset.UTC).toInstant().toEpochMilli(),
                        credential.refreshToken
                )

                storeCredential(
                        credential = credential
                )
            } catch (e: Throwable) {
                // Errors from the callback or from storage are only logged, so the Single still
                // succeeds with the credential.
                Timber.w(e, "Failed to save authentication in local storage")
            }
        }
    }

    override fun observeCredential(): Observable<SavedCredential> {
        // apply returns the subject itself. On the first call, loading emits the stored credential
        // into it.
        return credentialSubject.apply {
            if (value == null) {

                try {
                    loadCredential()
                } catch (e: Throwable) {
                    // On a failed load, the subject is returned without a value, and subscribers
                    // wait until a later store emits one.
                    Timber.e(e)
                }
            }
        }
    }

    override fun updateCredential(credential: SavedCredential) {
        storeCredential(credential)
    }

    override fun getCredential(): SavedCredential? {
        return try {
            loadCredential().let {
                // Uses the same five-minute margin, so a token close to expiry is reported as
                // absent.
                if (isExpired(it)) {
                    null
                } else {
                    it
                }
            }
        } catch (e: IOException) {
            null
        }
    }

    override fun observeCredentialChanges(): Observable<SavedCredential> {
        val credential = try {
            // An empty stored credential is treated the same as no login.
            loadCredential().takeIf { it != SavedCredential.empty() }
        } catch (e: IOException) {
            null
        }
        if (credential != null) {
            return lock.withLock {
                if (pendingCredential == null) {
                    // share() makes concurrent subscribers use one network request. Success clears
                    // the field, so the next call starts a new request.
                    pendingCredential = apiDataSource.refreshToken(
                            pos = clientId,
                            refreshToken = clientSecret,
                            refreshViaToken = credential.refreshToken
                    )
                            .toSavedCredentialStream()
                            .doOnSuccess { clearPending() }
                            .toObservable()
                            .share()
                }
                // Read under the lock, so a concurrent success cannot clear the field first.
                pendingCredential!!
            }
        } else {
            // Without a stored credential no refresh is attempted.
            return Observable.error(IOException("No login history"))
        }
    }

    private object CountryCodeMapper : Function<RespWrappedData<RespCountryCodeList>, List<RespCountryCode>> {
        /**
         * Missing data or missing items yield an empty list.
         */
        override fun apply(data: RespWrappedData<RespCountryCodeList>) = data.data?.items.orEmpty()
    }

    private object VerificationTokenMapper : Function<RespWrappedData<RespVerificationTokenWrapper>, RespVerificationToken> {
        /**
         * A missing tokenInfo throws inside map, and the Single then ends with that error.
         */
        override fun apply(data: RespWrappedData<RespVerificationTokenWrapper>) = data.data?.tokenInfo!!
    }
}
