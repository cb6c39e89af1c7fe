/*
 * Holds a locally saved list of prompt forms with the storedAt time that Timestamped requires, and
 * either field may be null.
 */
package com.galtedor.vana.data.userPrompt.dataSrc.local

import androidx.annotation.Keep

import com.galtedor.vana.data.common.dto.Timestamped
import com.galtedor.vana.data.userPrompt.dto.RespPromptForm

import org.threeten.bp.LocalDateTime

@Keep
data class SavedPromptForms(
    override val storedAt: LocalDateTime?,
    val data: List<RespPromptForm>?
) : Timestamped
