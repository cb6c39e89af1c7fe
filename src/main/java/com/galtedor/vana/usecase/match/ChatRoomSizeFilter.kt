/*
 * Same test as ChatRoomPageFilter, passing a list only when its size isPositive(); used on chat
 * rooms.
 */
package com.galtedor.vana.usecase.match

import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.util2.isPositive
import io.reactivex.functions.Predicate

object ChatRoomSizeFilter : Predicate<List<ChatRoomModel>> {

    override fun test(t: List<ChatRoomModel>): Boolean = t.size.isPositive()
}
