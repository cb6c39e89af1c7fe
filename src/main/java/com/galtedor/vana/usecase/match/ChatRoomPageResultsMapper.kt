/*
 * Maps a PageModel to its results list, empty when results is null; MatchUseCaseImpl applies it to
 * the match stream.
 */
package com.galtedor.vana.usecase.match

import com.galtedor.vana.model.PageModel
import com.galtedor.vana.model.chat.ChatRoomModel
import io.reactivex.functions.Function

object ChatRoomPageResultsMapper : Function<PageModel<ChatRoomModel>, List<ChatRoomModel>> {

    override fun apply(t: PageModel<ChatRoomModel>): List<ChatRoomModel> = t.results.orEmpty()
}
