/*
 * Turns the server's error-code strings for phone-number sign-in into a fixed set of singleton
 * errors. Each error carries a string resource id for its user message, and each is a
 * RuntimeException, so it can be thrown or passed down an Rx error path. The lookup matches only
 * the codes it lists, and every other code maps to UnknownError.
 */
package com.galtedor.vana.ui.sign.phone

import com.galtedor.vana.R

sealed class SignPhoneNumberError(
    errorCode: String = "",
    val messageResId: Int
) : RuntimeException() {

    companion object ErrorLookup {
        fun fromErrorCode(errorCode: CharSequence): SignPhoneNumberError {
            // Matching is exact and case-sensitive. The checks use equals against String literals,
            // so a CharSequence that is not a String never matches and falls through to
            // UnknownError.
            return when (errorCode) {
                "phone_number_verification.errors.send.phone_number.invalid" -> InvalidPhoneNumberError
                "phone_number_verification.errors.send.attempts_exceeded" -> SendPhoneNumberAttemptsExceededError
                "phone_number_verification.errors.verify.code.invalid" -> InvalidCodeError
                "phone_number_verification.errors.verify.attempts_exceeded" -> VerificationAttemptsExceededError
                "phone_number_verification.errors.verify.token.invalid" -> InvalidTokenError
                else -> UnknownError
            }
        }
    }

    object InvalidPhoneNumberError : SignPhoneNumberError(
        errorCode = "phone_number_verification.errors.send.phone_number.invalid",
        messageResId = R.string.input_phone_error
    )

    object SendPhoneNumberAttemptsExceededError : SignPhoneNumberError(
        errorCode = "phone_number_verification.errors.send.attempts_exceeded",
        messageResId = R.string.code_throttle_error_toast
    )

    object InvalidCodeError : SignPhoneNumberError(
        errorCode = "phone_number_verification.errors.verify.code.invalid",
        messageResId = R.string.input_code_error
    )

    object VerificationAttemptsExceededError : SignPhoneNumberError(
        errorCode = "phone_number_verification.errors.verify.attempts_exceeded",
        messageResId = R.string.code_max_error_toast
    )

    object InvalidTokenError : SignPhoneNumberError(
        errorCode = "phone_number_verification.errors.verify.token.invalid",
        messageResId = R.string.code_general_error_toast
    )

    /**
     * fromErrorCode never returns this object, so it can only come from code that references it
     * directly.
     */
    object SignCodeVerificationExpiredException : SignPhoneNumberError(
        errorCode = "phone_number_verification.errors.verify.code_expired",
        messageResId = R.string.code_time_out_error
    )

    /**
     * Uses the default error code and shares its message resource with InvalidTokenError.
     */
    object UnknownError : SignPhoneNumberError(messageResId = R.string.code_general_error_toast)
}
