/*
 * Declares the callbacks that a discover screen implements: error and toast messages, coach mark
 * dismissal, profile clearing, and sending a heart, double heart, direct message, prompt reply or
 * pass. Each send carries a ProfileSource that tells where the action came from.
 */
package com.galtedor.vana.ui.home.discover;

import com.galtedor.vana.model.user.PeerProfile;
import com.galtedor.vana.model.user.prompt.UserPrompt;

public interface DiscoverView {

    /**
     * The two checks split the five sources with no overlap: CARD, CARD_DETAIL and GUIDE_DH count
     * as profile, and the two ON_BOARDING values count as onboarding.
     */
    enum ProfileSource {
        CARD, CARD_DETAIL, GUIDE_DH, ON_BOARDING_PRE_LIKE, ON_BOARDING_POST_LIKE;

        public final boolean isFromOnBoarding() {
            return this == ON_BOARDING_PRE_LIKE || this == ON_BOARDING_POST_LIKE;
        }

        public final boolean isFromProfile() {
            return this == CARD || this == CARD_DETAIL || this == GUIDE_DH;
        }
    }

    void onDoubleHeartSwipe();

    void onShowError(String message);

    void onShowToast(String message);

    void dismissDmCoachMark();

    void sendPromptReply(PeerProfile peerProfile, UserPrompt userPrompt, DiscoverView.ProfileSource profileSource);

    void sendHeart(PeerProfile peerProfile, DiscoverView.ProfileSource profileSource);

    void sendDoubleHeart(PeerProfile profile, DiscoverView.ProfileSource profileSource);

    void sendDirectMessage(PeerProfile profile, DiscoverView.ProfileSource profileSource);

    void onClearProfiles();

    void sendPass(PeerProfile peerProfile, boolean selected, DiscoverView.ProfileSource profileSource);
}
