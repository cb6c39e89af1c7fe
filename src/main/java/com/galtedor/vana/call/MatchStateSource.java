/*
 * Declares getter and setter pairs for a match payload and a peer profile.
 */
package com.galtedor.vana.call;

import com.galtedor.vana.model.user.PeerProfile;
import com.galtedor.vana.model.webRtc.match.MatchPayload;

public interface MatchStateSource {
    MatchPayload getMatchPayload();
    void setPeerProfile(PeerProfile peerProfile);
    void setMatchPayload(MatchPayload matchPayload);

    PeerProfile getPeerProfile();
}
