/*
 * Wraps a PeerProfile as a detail item by passing it to the ProfileItem constructor.
 */
package com.galtedor.vana.ui.home.discover;

import com.galtedor.vana.model.user.PeerProfile;

public final class PeerProfileDetailItem extends ProfileItem {
    public PeerProfileDetailItem(PeerProfile profile) {
        super(profile);
    }
}
