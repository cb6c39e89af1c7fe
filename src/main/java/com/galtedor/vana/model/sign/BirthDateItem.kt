package com.galtedor.vana.model.sign

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * A birth date picked in sign-up or profile edit.
 */
data class BirthDateItem(private val date: LocalDate) {

    fun localDate(): LocalDate = date

    /** The date as the user's locale writes it. */
    fun displayText(): String = date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
}
