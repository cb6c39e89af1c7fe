/*
 * Lets through only strings with at least one character.
 */
package com.galtedor.vana.ui.chat

import io.reactivex.functions.Predicate

object NonEmptyStringPredicate : Predicate<String> {
  override fun test(text: String): Boolean {
    return text.isNotEmpty()
  }
}
