/*
 * A mixin that implementers give a toast display and a string resolver. Its default methods turn
 * any Throwable into a SignPhoneNumberError and then either show or resolve that error's message
 * resource.
 */
package com.galtedor.vana.ui.sign.phone

import com.galtedor.vana.exception.HttpDataSourceException
import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.util.StringResolver

interface SignPhoneNumberErrorHandler {
    val dialogManager: ToastDisplay
    val errorMessageResolver: StringResolver

    fun getErrorMessage(error: SignPhoneNumberError): String {
        return errorMessageResolver.getString(error.messageResId)
    }

    fun showError(error: SignPhoneNumberError) {
        dialogManager.show(error.messageResId)
    }

    /**
     * Only the first server code of an HttpDataSourceException counts. Non-HTTP failures, and HTTP
     * failures with no codes, become UnknownError.
     */
    fun toError(it: Throwable): SignPhoneNumberError {
        if (it is HttpDataSourceException) {
            val errorCode = it.serverErrorCodes.firstOrNull()

            if (errorCode != null) {
                return SignPhoneNumberError.fromErrorCode(errorCode)
            }
        }

        return SignPhoneNumberError.UnknownError
    }
}
