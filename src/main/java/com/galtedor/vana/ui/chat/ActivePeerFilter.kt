/*
 * Rx filter that passes only peer profiles whose isOnline flag is true.
 */
package com.galtedor.vana.ui.chat

import com.galtedor.vana.model.user.PeerProfile
import io.reactivex.functions.Predicate

internal object ActivePeerFilter : Predicate<PeerProfile> {
    override fun test(profile: PeerProfile): Boolean = profile.isOnline
}
