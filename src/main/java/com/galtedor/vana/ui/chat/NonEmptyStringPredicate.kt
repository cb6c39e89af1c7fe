package com.galtedor.vana.ui.chat

import i.a.v0.p_2

/**
 * Lets blank input be filtered out before it goes further.
 */
object NonEmptyStringPredicate : p_2<String> {
  override fun test(text: String): Boolean {
    return text.isNotEmpty()
  }
}
