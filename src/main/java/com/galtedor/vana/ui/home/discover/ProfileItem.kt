/*
 * Abstract base holding the PeerProfile each subclass item represents.
 */
package com.galtedor.vana.ui.home.discover

import com.galtedor.vana.model.user.PeerProfile

abstract class ProfileItem(val profile: PeerProfile) {
}
