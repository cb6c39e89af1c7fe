package com.galtedor.vana.ui.home.discover;

import com.galtedor.vana.model.user.PeerProfile;
import com.galtedor.vana.model.user.prompt.UserPrompt;

public interface DiscoverView {

    enum ProfileSource {
        CARD, CARD_DETAIL, GUIDE_DH, ON_BOARDING_PRE_LIKE, ON_BOARDING_POST_LIKE;

        /**
         * True only for the two on-boarding sources.
         */
        public final boolean isFromOnBoarding() {
            return this == ON_BOARDING_PRE_LIKE || this == ON_BOARDING_POST_LIKE;
        }

        /**
         * CARD, CARD_DETAIL and GUIDE_DH count as profile sources. No constant is both a profile
         * and an on-boarding source.
         */
        public final boolean isFromProfile() {
            return this == CARD || this == CARD_DETAIL || this == GUIDE_DH;
        }
    }

    void hideLoading();

    void showError(String message);

    void showToast(String message);

    void showNoMoreProfiles();

    /**
     * The source is passed along so callers can tell on-boarding actions from profile actions.
     */
    void showPrompt(PeerProfile peerProfile, UserPrompt userPrompt, DiscoverView.ProfileSource profileSource);

    void openProfile(PeerProfile peerProfile, DiscoverView.ProfileSource profileSource);

    void sendPass(PeerProfile profile, DiscoverView.ProfileSource profileSource);

    void sendLike(PeerProfile profile, DiscoverView.ProfileSource profileSource);

    void refresh();

    void updateLike(PeerProfile peerProfile, boolean selected, DiscoverView.ProfileSource profileSource);
}
