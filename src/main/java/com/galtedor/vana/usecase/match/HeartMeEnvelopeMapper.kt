/*
 * Turns a profile and a count into a HeartMeEnvelope holding the profile thumbnail's uri, or null
 * when there is no thumbnail, plus the unchanged count.
 */
package com.galtedor.vana.usecase.match

import com.galtedor.vana.model.user.BasicPeerProfile
import com.galtedor.vana.usecase.match.MatchUseCase.HeartMeEnvelope
import io.reactivex.functions.Function

object HeartMeEnvelopeMapper : Function<Pair<BasicPeerProfile, Int>, HeartMeEnvelope> {

    override fun apply(t: Pair<BasicPeerProfile, Int>): HeartMeEnvelope {

        val (profile, count) = t

        return HeartMeEnvelope(profile.thumbnail?.uri, count)
    }
}
