package com.galtedor.vana.ui.chat

import com.galtedor.vana.model.user.PeerProfile
import io.reactivex.functions.Predicate

// Drops the peer with the reserved id
internal object NotSystemPeerFilter : Predicate<PeerProfile> {
    /**
     * True for every profile except the one with the reserved id; comparison is exact string
     * equality.
     */
    override fun test(profile: PeerProfile): Boolean = profile.id != "00000000-0000-0000-0000-000000000001"
}
