/*
 * Drives the phone-number step of sign-in. It matches the device's network country against the
 * country codes from SignInService, and it requests verification tokens for a number. A successful
 * token is remembered for 30 seconds per number, so repeated requests do not hit the service
 * again. Both network paths are subscribed on IO and deliver on the main thread.
 */
package com.galtedor.vana.ui.sign.phone

import android.telephony.TelephonyManager

import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.feature.auth.SignInService
import com.galtedor.vana.model.sign.AuthToken
import com.galtedor.vana.model.sign.CountryCode
import com.galtedor.vana.ui.base.BaseViewModel

import io.reactivex.Single

import java.util.Locale

class SignPhoneNumberViewModel(private val signRepository: SignInService) : BaseViewModel() {

    /**
     * Starts with a zero timestamp, so isValidFor is false for the first request because the
     * current time is far past 30 seconds.
     */
    private var verificationCodeCache: VerificationCodeCache = EMPTY_CACHE

    fun fetchCountryCode(telephonyManager: TelephonyManager?): Single<CountryCode> {
        val networkCountryIso = telephonyManager?.networkCountryIso
        // A null TelephonyManager or a null ISO produces an error Single instead of a network
        // call.
        return if (networkCountryIso != null) {
            signRepository.getCountryCodes()
                .subscribeOnIoAndObserveOnMainThread()
                .map { countries ->
                    countries.find { it.countryCode.toUpperCase(Locale.US) == networkCountryIso.toUpperCase(Locale.US) }
                        ?: CountryCode.invalid()
                }
        } else {
            Single.error(IllegalStateException("Wrong context."))
        }
    }

    fun requestVerificationCode(
        phoneNumber: String,
        countryCodeNumber: Long
    ): Single<Pair<String, AuthToken>> {
        // The country code is appended after the number, so "5551234" with 1 gives "55512341".
        // This string is both the cache key and the value sent to the service.
        val fullPhoneNumber = phoneNumber + countryCodeNumber

        // A code requested for the same number within the last 30 seconds is reused.
        return if (verificationCodeCache.isValidFor(fullPhoneNumber)) {
            // The cached path skips manageStates and the service call entirely.
            Single.just(verificationCodeCache.phoneNumber to verificationCodeCache.verificationCode)
        } else {
            signRepository.fetchVerification(fullPhoneNumber)
                .manageStates("req-verification-code")
                .subscribeOnIoAndObserveOnMainThread()
                .doOnSuccess {
                    // The cache is written only on success, so a failed request leaves the
                    // previous entry in place.
                    verificationCodeCache =
                        VerificationCodeCache(fullPhoneNumber, it, System.currentTimeMillis())
                }
                .map { fullPhoneNumber to it }
        }
    }

    private data class VerificationCodeCache(
        val phoneNumber: String,
        val verificationCode: AuthToken,
        private val lastCachedTimeMillis: Long
    ) {
        /**
         * For an entry cached at 1000 ms, a call at 30999 ms is valid because 29999 < 30000, but a
         * call at 31000 ms is not.
         */
        fun isValidFor(phoneNumber: String): Boolean =
            System.currentTimeMillis() - lastCachedTimeMillis < 30_000 &&
                    phoneNumber == this.phoneNumber
    }

    companion object {
        private val EMPTY_CACHE =
            VerificationCodeCache("", AuthToken.empty(), 0)
    }
}
