/*
 * Extracts the matched user's id, which becomes the key for the per-user chat room load.
 */
package com.galtedor.vana.matchchat

import com.galtedor.vana.model.push.command.MatchFound

internal object MatchedUserIdMapper : io.reactivex.functions.Function<MatchFound, String> {

	override fun apply(found: MatchFound) = found.userId
}
