package com.galtedor.vana.ui.missedCall.alert;

import com.galtedor.vana.missedcall.PopupType;
import com.galtedor.vana.model.user.PeerProfile;

import i.a.b0;
import i.a.k0;

/**
 * Supplies peer popup events and the peer's profile for the missed-call alert.
 */
public interface MissedCallRepository {
    b0<PopupType> getPeerEvents();

    k0<PeerProfile> getPeerProfile();
}
