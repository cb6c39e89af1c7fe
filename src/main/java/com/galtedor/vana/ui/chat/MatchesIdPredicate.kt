/*
 * Keeps only presence states whose userId equals the id given at construction.
 */
package com.galtedor.vana.ui.chat

import com.galtedor.vana.presence.PresenceState

import io.reactivex.functions.Predicate

class MatchesIdPredicate(private val id: String): Predicate<PresenceState> {
  override fun test(pres: PresenceState): Boolean {
    return pres.userId == id
  }
}
