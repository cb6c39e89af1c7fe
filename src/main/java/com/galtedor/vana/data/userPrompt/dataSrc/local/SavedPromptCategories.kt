/*
 * Holds a locally saved list of prompt categories with the storedAt time that Timestamped
 * requires, and either field may be null.
 */
package com.galtedor.vana.data.userPrompt.dataSrc.local

import androidx.annotation.Keep

import com.galtedor.vana.data.common.dto.Timestamped
import com.galtedor.vana.data.userPrompt.dto.RespPromptCategory

import org.threeten.bp.LocalDateTime

@Keep
data class SavedPromptCategories(
    override val storedAt: LocalDateTime?,
    val data: List<RespPromptCategory>?
) : Timestamped
