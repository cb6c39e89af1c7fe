/*
 * Supplies missed-call data as an ongoing stream of popup types and a single peer-profile result.
 */
package com.galtedor.vana.ui.missedCall.alert;

import com.galtedor.vana.missedcall.PopupType;
import com.galtedor.vana.model.user.PeerProfile;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface MissedCallRepository {
    Observable<PopupType> getPeerEvents();

    Single<PeerProfile> getPeerProfile();
}
