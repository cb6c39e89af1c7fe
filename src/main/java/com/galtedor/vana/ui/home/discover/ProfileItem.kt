package com.galtedor.vana.ui.home.discover

import com.galtedor.vana.model.user.PeerProfile

/**
 * Each item wraps exactly one PeerProfile.
 */
sealed class ProfileItem(val profile: PeerProfile) {
}
