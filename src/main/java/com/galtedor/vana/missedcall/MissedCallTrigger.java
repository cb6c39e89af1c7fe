package com.galtedor.vana.missedcall;

import com.galtedor.vana.model.user.PeerProfile;

import i.a.b0;

public interface MissedCallTrigger {
    void trigger(PeerProfile profile);

    /**
     * Only MORE_MISSED_CALL_POPUP is ever emitted here; the other type is routed to the live
     * message bus instead.
     */
    b0<PopupType> observePopups();
}
