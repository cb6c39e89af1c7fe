/*
 * Rejects the peer profile whose id equals one fixed id and passes every other.
 */
package com.galtedor.vana.ui.chat

import com.galtedor.vana.model.user.PeerProfile

import io.reactivex.functions.Predicate

object NonSystemPeerPredicate : Predicate<PeerProfile> {
  override fun test(peer: PeerProfile): Boolean {
    return peer.id != "00000000-0000-0000-0000-000000000001"
  }
}
