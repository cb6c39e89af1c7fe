/*
 * Wraps a PeerProfile as a guide item by passing it to the ProfileItem constructor.
 */
package com.galtedor.vana.ui.home.discover;

import com.galtedor.vana.model.user.PeerProfile;

public final class PeerProfileGuideItem extends ProfileItem {
    public PeerProfileGuideItem(PeerProfile profile) {
        super(profile);
    }
}
