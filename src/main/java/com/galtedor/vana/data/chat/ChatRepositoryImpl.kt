/*
 * Wraps a remote chat service and a push service in RxJava streams that yield chat room and
 * message models. Room list responses pass through toRoomPage and toChatRoomModel into PageModel
 * pages. Three BehaviorSubjects hold the latest page of rooms, matches and missed calls; some load
 * methods feed a subject and return it, and the list getters return the same subjects without
 * making requests. Incoming messages come from text-message pushes filtered by room id, while
 * sends post content and map the reply through the nested mapper objects.
 */
package com.galtedor.vana.data.chat

import com.galtedor.vana.data.BaseListResponse
import com.galtedor.vana.data.BaseRxRepository
import com.galtedor.vana.data.chat.remote.ChatService
import com.galtedor.vana.data.chat.remote.request.RemoveTagContentRequest
import com.galtedor.vana.data.chat.remote.request.ReqSendContentWrapper
import com.galtedor.vana.data.chat.remote.request.SendMessageContent
import com.galtedor.vana.data.chat.remote.request.SendPromptContent
import com.galtedor.vana.data.chat.remote.response.ChatResponse
import com.galtedor.vana.data.chat.remote.response.MessageResponse
import com.galtedor.vana.data.composeAuthObservable
import com.galtedor.vana.data.composeAuthSingle
import com.galtedor.vana.push.PushService
import com.galtedor.vana.model.PageModel
import com.galtedor.vana.model.chat.ChatMessage
import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.model.chat.ChatTag
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.push.command.TextMessage
import com.galtedor.vana.model.user.prompt.UserPrompt
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.rx.subscribeAndLogErrors
import com.galtedor.vana.rx.subscribeOnIo
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.subjects.BehaviorSubject

class ChatRepositoryImpl constructor(
    private val chatService: ChatService,
    private val pushManager: PushService
) : ChatRepository, BaseRxRepository() {

    private fun toRoomPage(observable: Observable<BaseListResponse<ChatResponse>>): Observable<PageModel<ChatRoomModel>> =
        observable.map {
            // A null results list becomes an empty page, while the next cursor and count are
            // passed through unchanged.
            PageModel(it.next, it.results.orEmpty().map(this::toChatRoomModel), it.count)
        }

    /**
     * The partner is force-unwrapped, so a chat without a partner throws and fails the whole
     * stream or page; the peer profile is built once and reused for the thumbnail and profile
     * arguments.
     */
    private fun toChatRoomModel(chat: ChatResponse) =
        chat.partner!!.toPeerProfile().let {
            // The first argument joins the room id with the last message time, so it changes
            // whenever a newer last message arrives for the same room.
            ChatRoomModel(
                chat.id + chat.lastMessage?.created, // room id followed by the last message time
                chat.id,
                chat.partner!!.nickname,
                chat.lastMessage?.messageContent?.text,
                it.thumbnail?.uri,
                chat.partner!!.uId,
                it,
                chat.createdTime,
                chat.lastMessage?.created,
                chat.tags,
                chat.lastMessage?.messageContent?.toMessageType()
            )
        }

    override fun loadChatRoom(chatRoomId: String): Observable<ChatRoomModel> =
        composeSingle(
            chatService.getDm(chatRoomId)
                .map(this::toChatRoomModel)
                .subscribeOnIoAndObserveOnMainThread()
        )

    /**
     * Sends the tags in a patch request for the room with this id and emits the room from the
     * reply; scheduling is applied after composeSingle here, not inside it as in loadChatRoom.
     */
    override fun createChatRoom(roomId: String, tags: List<ChatTag>): Observable<ChatRoomModel> {
        val request: RemoveTagContentRequest = RemoveTagContentRequest(tags)
        return composeSingle(
            chatService.patcChatroom(roomId, request)
                .map(this::toChatRoomModel)
        ).subscribeOnIoAndObserveOnMainThread()
    }

    /**
     * With no initial value, these subjects emit nothing until a load pushes a page; after that,
     * each new subscriber gets the latest page at once.
     */
    private val roomsSubject = BehaviorSubject.create<PageModel<ChatRoomModel>>()
    private val matchesSubject = BehaviorSubject.create<PageModel<ChatRoomModel>>()
    private val missedCallsSubject = BehaviorSubject.create<PageModel<ChatRoomModel>>()

    /**
     * Makes no request, so subscribers see pages only after loadChatRooms has run.
     */
    override fun loadChatRoomList(): Observable<PageModel<ChatRoomModel>> {
        return roomsSubject
    }

    override fun loadChatRoomById(roomId: String): Observable<ChatRoomModel> {
        return composeSingle(
            chatService.getChatroom(roomId)
                .map(this::toChatRoomModel)
                .subscribeOnIoAndObserveOnMainThread()
        )
    }

    /**
     * The request stream itself is returned, so missedCallsSubject is updated only while a caller
     * subscribes to this result.
     */
    override fun loadMissedCall(authPageUrl: String?): Observable<PageModel<ChatRoomModel>> =
        composeAuthObservable(
            toRoomPage(chatService.getMissedCalls(authPageUrl).toObservable()).subscribeOnIo()
        ).doOnNext(missedCallsSubject::onNext)

    /**
     * Subscribes at once and logs failures, then returns the subject; errors never reach the
     * caller, who simply sees no new page, and each call fetches again.
     */
    override fun loadChatRooms(authPageUrl: String?): Observable<PageModel<ChatRoomModel>> {
        composeSingle(
            toRoomPage(chatService.getChatrooms(authPageUrl)).subscribeOnIoAndObserveOnMainThread()
        )
            .doOnNext(roomsSubject::onNext)
            .subscribeAndLogErrors()

        return roomsSubject
    }

    override fun loadMessages(chatroomId: String, authPageUrl: String?) =
        composeSingle(
            chatService.getRoomsMessages(chatroomId, authPageUrl).subscribeOnIoAndObserveOnMainThread()
        ).map(MessagePageMapper)

    /**
     * Each pushed text message is cast to TextMessage; a push of another class would end the
     * stream with an error.
     */
    override fun loadLastMessage(chatRoomId: String): Observable<ChatMessage> {

        return pushManager.observe(PushMessage.Type.TEXT_MESSAGE)
            .subscribeOnIoAndObserveOnMainThread()
            .map(TextMessageExtractor)
            .filter(ChatroomIdPredicate(chatRoomId))
            .doOnSubscribe {
                // Runs on every subscription, passing this room id to the push service.
                pushManager.showNotification(PushMessage.Type.TEXT_MESSAGE, chatRoomId)
            }
    }

    /**
     * The prompt and the comment go into one content wrapper; the request subscribes on the IO
     * thread and the mapped result is delivered on the main thread.
     */
    override fun sendMessage(
        chatroomId: String,
        prompt: UserPrompt,
        comment: CharSequence
    ): Single<ChatMessage> =
        composeAuthSingle(
            chatService.postDmMessages(
                chatroomId,
                ReqSendContentWrapper(SendPromptContent.fromPrompt(prompt, comment))
            ).subscribeOnIo()
        )
            .map(DmSendResultMapper)
            .observeOnMainThread()

    override fun sendMessageText(chatroomId: String, message: String): Single<ChatMessage> =
        composeAuthSingle(
            chatService.postDmMessages(chatroomId, ReqSendContentWrapper(SendMessageContent.fromText(message)))
                .subscribeOnIo()
        )
            .map(SendResultMapper)
            .observeOnMainThread()

    /**
     * Uses the rooms endpoint rather than the DM one, and sets chatroomId on each mapped message
     * so it names the room it was posted to.
     */
    override fun loadMessage(chatroomId: String, message: String) =
        composeSingle(
            chatService.postRoomsMessages(
                chatroomId,
                ReqSendContentWrapper(SendMessageContent.fromText(message))
            ).subscribeOnIoAndObserveOnMainThread()
        ).map(SendMessageResultMapper).doOnNext { it.chatroomId = chatroomId }

    /**
     * Returned with no composition or scheduling, so the caller picks the threads.
     */
    override fun leaveChatRoom(chatRoomId: String): Completable =
        chatService.postChatroomCall(chatRoomId)

    /**
     * Same pattern as loadChatRooms, but with no main-thread observe, so matchesSubject emits on
     * an IO thread.
     */
    override fun loadMatch(authPageUrl: String?): Observable<PageModel<ChatRoomModel>> {
        composeAuthObservable(
            toRoomPage(chatService.getMatches(authPageUrl)).subscribeOnIo()
        )
            .doOnNext(matchesSubject::onNext)
            .subscribeAndLogErrors()

        return matchesSubject
    }

    /**
     * Unlike loadMatch, the result is not pushed into matchesSubject.
     */
    override fun loadNewMatches(authPageUrl: String?): Observable<PageModel<ChatRoomModel>> {
        return composeAuthObservable(
            toRoomPage(chatService.getNewMatches(cursor = authPageUrl)).subscribeOnIo()
        )
    }

    override fun loadMatchList(): Observable<PageModel<ChatRoomModel>> {
        return matchesSubject
    }

    /**
     * Returns the missed-calls subject, which only loadMissedCall feeds.
     */
    override fun loadRoomList(): Observable<PageModel<ChatRoomModel>> {
        return missedCallsSubject
    }

    override fun deleteChatRoom(roomId: String): Completable {
        return composeCompletable(chatService.deleteChatroom(roomId))
            .subscribeOnIo()
    }

    private object TextMessageExtractor : Function<PushMessage, ChatMessage> {
        override fun apply(pushMessage: PushMessage): ChatMessage {
            return (pushMessage as TextMessage).toChatMessage()
        }
    }

    /**
     * Each of the three mapper objects delegates to MessageResponse.toMessage.
     */
    private object DmSendResultMapper : Function<MessageResponse, ChatMessage> {
        override fun apply(remoteMessage: MessageResponse): ChatMessage {
            return remoteMessage.toMessage()
        }
    }

    private object SendResultMapper : Function<MessageResponse, ChatMessage> {
        override fun apply(remoteMessage: MessageResponse): ChatMessage {
            return remoteMessage.toMessage()
        }
    }

    private object SendMessageResultMapper : Function<MessageResponse, ChatMessage> {
        override fun apply(remoteMessage: MessageResponse): ChatMessage {
            return remoteMessage.toMessage()
        }
    }

    /**
     * Keeps only messages whose chatroomId equals the room this stream was opened for.
     */
    private class ChatroomIdPredicate(private val chatRoomId: String) : Predicate<ChatMessage> {
        override fun test(chatMessage: ChatMessage): Boolean {
            return chatMessage.chatroomId == chatRoomId
        }
    }

    /**
     * Builds a message page the same way toRoomPage builds a room page, with a null results list
     * treated as empty.
     */
    private object MessagePageMapper : Function<BaseListResponse<MessageResponse>, PageModel<ChatMessage>> {
        override fun apply(remoteMessages: BaseListResponse<MessageResponse>): PageModel<ChatMessage> {
            return PageModel(
                remoteMessages.next,
                remoteMessages.results.orEmpty().map(MessageResponse::toMessage),
                remoteMessages.count
            )
        }
    }
}
