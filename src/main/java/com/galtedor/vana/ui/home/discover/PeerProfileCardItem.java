/*
 * Wraps a PeerProfile as a card item by passing it to the ProfileItem constructor.
 */
package com.galtedor.vana.ui.home.discover;

import com.galtedor.vana.model.user.PeerProfile;

public final class PeerProfileCardItem extends ProfileItem {
    public PeerProfileCardItem(PeerProfile profile) {
        super(profile);
    }
}
