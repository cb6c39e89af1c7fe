/*
 * Casts a push to MatchFound; a message of any other type throws ClassCastException.
 */
package com.galtedor.vana.matchchat

import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.push.command.MatchFound

internal object MatchFoundMapper : io.reactivex.functions.Function<PushMessage, MatchFound> {

	override fun apply(message: PushMessage) = message as MatchFound
}
