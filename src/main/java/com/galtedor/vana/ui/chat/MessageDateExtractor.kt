/*
 * Maps a chat message to the calendar date of its messagedAt; a null timestamp throws.
 */
package com.galtedor.vana.ui.chat

import com.galtedor.vana.model.chat.ChatMessage

import org.threeten.bp.LocalDate

object MessageDateExtractor : (ChatMessage) -> LocalDate {
  override fun invoke(msg: ChatMessage): LocalDate {
    return msg.messagedAt!!.toLocalDate()
  }
}
