package com.galtedor.vana.ui.chat

import com.galtedor.vana.model.user.PeerProfile

import i.a.v0.p_2

object NonSystemPeerPredicate : p_2<PeerProfile> {
  override fun test(peer: PeerProfile): Boolean {
    // Excludes the peer with this fixed id; every other id passes.
    return peer.id != "00000000-0000-0000-0000-000000000001"
  }
}
