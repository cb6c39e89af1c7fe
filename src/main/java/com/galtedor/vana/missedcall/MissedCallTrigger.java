/*
 * Contract for reacting to a missed call and for watching which popup it leads to.
 */
package com.galtedor.vana.missedcall;

import com.galtedor.vana.model.user.PeerProfile;

import io.reactivex.Observable;

public interface MissedCallTrigger {
    void trigger(PeerProfile profile);

    Observable<PopupType> observePopups();
}
