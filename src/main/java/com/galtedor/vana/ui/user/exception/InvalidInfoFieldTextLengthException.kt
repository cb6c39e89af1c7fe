/*
 * Builds the error message for a profile info field whose text is too short. The bio field gets
 * the minimum-10 message and every other field gets the minimum-2 message, both read through the
 * base class.
 */
package com.galtedor.vana.ui.user.exception

import com.galtedor.vana.R
import com.galtedor.vana.model.user.information.UserInfoField

class InvalidInfoFieldTextLengthException(
    private val fieldType: UserInfoField,
    private val originalCause: Throwable? = null
) : MyProfileInfoFetchException(originalCause) {

    override val cause: Throwable?
        get() = originalCause

    override val message: String
        get() {
            return when (fieldType) {
                UserInfoField.BIO -> getString(R.string.editprofile_min_10_error)
                else -> getString(R.string.editprofile_min_2_error)
            }
        }
}
