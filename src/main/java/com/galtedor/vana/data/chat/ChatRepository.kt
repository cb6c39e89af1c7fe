/*
 * Declares the chat data operations as RxJava streams. Paged room and message lists arrive as an
 * Observable of PageModel, sending returns a Single ChatMessage, and deleting or leaving a room
 * returns a Completable that carries no value. Callers depend only on these reactive types, and
 * each implementation decides where the data comes from.
 */
package com.galtedor.vana.data.chat

import com.galtedor.vana.model.PageModel
import com.galtedor.vana.model.chat.ChatMessage
import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.model.chat.ChatTag
import com.galtedor.vana.model.user.prompt.UserPrompt
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface ChatRepository {
    /**
     * userId defaults to null, so callers may leave it out; what a null userId selects is up to
     * the implementation.
     */
    fun loadNewMatches(userId: String? = null): Observable<PageModel<ChatRoomModel>>
    fun loadMissedCall(userId: String? = null): Observable<PageModel<ChatRoomModel>>
    fun loadMatch(userId: String? = null): Observable<PageModel<ChatRoomModel>>
    fun loadChatRooms(userId: String? = null): Observable<PageModel<ChatRoomModel>>
    fun loadChatRoomList(): Observable<PageModel<ChatRoomModel>>
    fun loadMatchList(): Observable<PageModel<ChatRoomModel>>
    fun loadRoomList(): Observable<PageModel<ChatRoomModel>>
    /**
     * messageId also defaults to null, so a caller can ask for messages with only the roomId.
     */
    fun loadMessages(roomId: String, messageId: String? = null): Observable<PageModel<ChatMessage>>
    fun loadMessage(roomId: String, messageId: String): Observable<ChatMessage>
    fun loadLastMessage(roomId: String): Observable<ChatMessage>
    fun sendMessageText(roomId: String, text: String): Single<ChatMessage>
    /**
     * Unlike sendMessageText, this takes a UserPrompt along with a CharSequence, so the text does
     * not have to be a String.
     */
    fun sendMessage(roomId: String, prompt: UserPrompt, text: CharSequence): Single<ChatMessage>
    fun deleteChatRoom(roomId: String): Completable
    fun leaveChatRoom(roomId: String): Completable
    fun loadChatRoom(roomId: String): Observable<ChatRoomModel>
    fun loadChatRoomById(id: String): Observable<ChatRoomModel>
    fun createChatRoom(userId: String, tags: List<ChatTag>): Observable<ChatRoomModel>
}
