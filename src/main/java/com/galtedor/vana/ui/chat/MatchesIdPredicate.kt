package com.galtedor.vana.ui.chat

import com.galtedor.vana.presence.PresenceState

import i.a.v0.p_2

/**
 * Keeps only presence updates for the one user id given at construction.
 */
class MatchesIdPredicate(private val id: String): p_2<PresenceState> {
  override fun test(pres: PresenceState): Boolean {
    return pres.userId == id
  }
}
