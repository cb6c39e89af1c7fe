/*
 * Holds a stored list of parsed user information fields with the time it was stored, and either
 * may be null.
 */
package com.galtedor.vana.data.userInfoField.dataSrc.local

import androidx.annotation.Keep

import com.galtedor.vana.data.common.dto.Timestamped
import com.galtedor.vana.data.userInfoField.dto.RespUserInformationField

import org.threeten.bp.LocalDateTime

@Keep
data class SavedUserInfoFieldSignUp(
    override val storedAt: LocalDateTime?,
    val data: List<RespUserInformationField>?
) : Timestamped
