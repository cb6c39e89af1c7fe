/*
 * Helpers for a triple of PeerProfile values that read its second or third slot and hand out one
 * shared all-null triple.
 */
package com.galtedor.vana.ui.home.discover;

import com.galtedor.vana.model.user.PeerProfile;

import kotlin.Triple;

public final class PeerProfileTriplesKt {
    /**
     * Every call to getEmptyTriple returns this same instance, and each of its slots is null.
     */
    private static final Triple<PeerProfile, PeerProfile, PeerProfile> EMPTY_TRIPLE = new Triple<>(null, null, null);

    public static final PeerProfile getSecondProfile(Triple<? extends PeerProfile, ? extends PeerProfile, ? extends PeerProfile> triple) {
        // A null triple throws here, while a null slot is simply returned as null.
        return triple.getSecond();
    }

    public static final Triple<PeerProfile, PeerProfile, PeerProfile> getEmptyTriple() {
        return EMPTY_TRIPLE;
    }

    public static final PeerProfile getThirdProfile(Triple<? extends PeerProfile, ? extends PeerProfile, ? extends PeerProfile> triple) {
        return triple.getThird();
    }
}
