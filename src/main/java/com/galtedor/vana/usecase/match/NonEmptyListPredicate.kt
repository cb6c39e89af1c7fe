/*
 * Passes a list of peer profiles only when it has at least one entry.
 */
package com.galtedor.vana.usecase.match

import com.galtedor.vana.model.user.BasicPeerProfile
import io.reactivex.functions.Predicate

object NonEmptyListPredicate : Predicate<List<BasicPeerProfile>> {

    override fun test(t: List<BasicPeerProfile>) = t.isNotEmpty()
}
