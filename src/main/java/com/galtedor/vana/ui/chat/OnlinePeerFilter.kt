package com.galtedor.vana.ui.chat

import com.galtedor.vana.model.user.PeerProfile
import i.a.v0.p_2

/**
 * Keeps only profiles whose isOnline flag is true.
 */
internal object OnlinePeerFilter : p_2<PeerProfile> {
    override fun test(profile: PeerProfile): Boolean = profile.isOnline
}
