package com.galtedor.vana.model.sign

import org.threeten.bp.LocalDate

/**
 * A birth date picked in sign-up or profile edit.
 */
data class BirthDateItem(private val date: LocalDate) {

    fun localDate(): LocalDate = date
}
