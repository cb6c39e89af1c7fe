/*
 * Reports a required profile field left empty, with its message taken from the required-input
 * string resource.
 */
package com.galtedor.vana.ui.user.exception

import com.galtedor.vana.R

class MissingMandatoryInfoFieldException(override val cause: Throwable? = null) : MyProfileInfoFetchException(cause) {
    override val message: String
        get() = getString(R.string.input_error_required)
}
