package com.galtedor.vana.ui.home.discover

import com.galtedor.vana.model.user.PeerProfile

fun Triple<PeerProfile?, PeerProfile?, PeerProfile?>.getSecondProfile(): PeerProfile? =
    PeerProfileTriplesKt.getSecondProfile(this)

fun Triple<PeerProfile?, PeerProfile?, PeerProfile?>.getThirdProfile(): PeerProfile? =
    PeerProfileTriplesKt.getThirdProfile(this)
