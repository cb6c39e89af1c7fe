/*
 * Drives a single chat room screen: it holds the room, the peer's profile and an in-memory message
 * list, and publishes RxJava streams the UI observes. openChatRoom stores the room id, then loads
 * the room, starts listening for new messages and loads a page of messages. Room and message pages
 * meet in observeChatRoomAndMessages, which merges, sorts and de-duplicates the list, syncs a
 * missed-call placeholder and signals a change so the UI re-reads currentMessages. Sent messages
 * appear at once as pending, then are replaced by the server's copy or marked failed for retry or
 * discard.
 */
package com.galtedor.vana.ui.chat

import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import android.telephony.TelephonyManager
import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.data.isNotFound
import com.galtedor.vana.chat.DmRepository
import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.feature.purchase.ItemTypeSource
import com.galtedor.vana.x.report.Reporter
import com.galtedor.vana.session.ValidityChecker
import com.galtedor.vana.userprofile.ProfileProvider
import com.galtedor.vana.model.chat.ChatMessage
import com.galtedor.vana.model.chat.ChatMessageType
import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.model.chat.ChatTag
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.ProfileReporter
import com.galtedor.vana.ui.base.BaseUserViewModel
import com.galtedor.vana.usecase.match.MatchUseCase
import com.galtedor.vana.rx.ioToMain
import com.galtedor.vana.rx.subscribeIgnoringErrors
import com.galtedor.vana.rx.subscribeOnIo
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.threeten.bp.LocalDateTime
import timber.log.Timber
import java.util.Locale
import java.util.UUID

/**
 * The item-type methods forward to inventoryRepository, and the reporter required by
 * ProfileReporter is userRepository.
 */
class ChatViewModel(
    private val userRepository: Reporter,
    private val inventoryRepository: ItemStatusStore,
    myProfileSource: MyProfileSource,
    private val peerProfileRepository: ProfileProvider,
    private val chatRepository: ChatRepository,
    private val chatRoomRepository: ValidityChecker,
    private val messageRepository: DmRepository,
    private val matchUseCase: MatchUseCase) :
    BaseUserViewModel(myProfileSource, inventoryRepository),
    ItemTypeSource,
    ProfileReporter {

    override val reporter: Reporter = userRepository

    override fun getSelectedItem(): Observable<InventoryItemType> = inventoryRepository.getSelectedItem()

    override fun getDefaultItem(): Observable<InventoryItemType> = inventoryRepository.getDefaultItem()

    override fun getPreviousItem(): Observable<InventoryItemType> = inventoryRepository.getPreviousItem()

    /**
     * A BehaviorSubject keeps the latest room, so the chatRoom getter and late subscribers see it.
     */
    private val chatRoomSubject = BehaviorSubject.create<ChatRoomModel>()
    private val peerProfileSubject = BehaviorSubject.create<PeerProfile>()
    private val newMessageSubject = PublishSubject.create<ChatMessage>()
    private val messagesChangedSubject = PublishSubject.create<Unit>()
    private val errorSubject = PublishSubject.create<Unit>()
    private val leaveRoomSubject = PublishSubject.create<Unit>()
    /**
     * Each loaded page lands here and is combined with the latest room before reaching the message
     * list.
     */
    private val messagesLoadedSubject = PublishSubject.create<List<ChatMessage>>()

    /**
     * A var because the merge step replaces it with a de-duplicated list; locally added entries
     * are appended unsorted until the next merge.
     */
    private var messages: MutableList<ChatMessage> = mutableListOf()
    private lateinit var chatRoomId: String
    /**
     * Holds the temporary UUIDs of locally sent messages; on error an id moves to
     * failedMessageIds, and success, retry or discard removes it.
     */
    private val pendingMessageIds: MutableSet<String> = mutableSetOf()
    private val failedMessageIds: MutableSet<String> = mutableSetOf()
    /**
     * Blocks a second delete while one is in flight; cleared on completion or error.
     */
    private var deleteChatRoomRequested = false

    init {
        observeChatRoomAndMessages()
    }

    val chatRoom: ChatRoomModel?
        get() = chatRoomSubject.value

    val peerProfile: PeerProfile?
        get() = peerProfileSubject.value

    fun currentChatRoomId(): String = chatRoomId

    /**
     * Returns a copy, so later edits to the list do not affect what the caller holds.
     */
    fun currentMessages(): List<ChatMessage> = ArrayList(messages)

    fun hasPeerProfile() = peerProfileSubject.hasValue()

    /**
     * True until openChatRoom assigns an id.
     */
    private fun isChatRoomIdInvalid() = !::chatRoomId.isInitialized

    fun isFailedMessage(id: String) = failedMessageIds.contains(id)

    fun isPendingMessage(id: String) = pendingMessageIds.contains(id)

    /**
     * Uses the network country code, or the default locale's country when the manager is null, and
     * compares case-insensitively with "KR"; for example, a null manager with an en_US locale
     * gives "US" and returns false.
     */
    fun isInKorea(manager: TelephonyManager?): Boolean {
        val networkCountryIso = manager?.networkCountryIso ?: Locale.getDefault().country
        return networkCountryIso.toUpperCase(Locale.US) == Locale.KOREA.country.toUpperCase(Locale.US)
    }

    /**
     * Takes the first OnlineStatus item's isActive, or false if none exists; repeated equal values
     * are dropped.
     */
    fun observeOnlineStatus(): Observable<Boolean> = getActiveItems()
        .map { items -> items.firstOrNull { item -> item.type == InventoryItemType.OnlineStatus }?.isActive ?: false }
        .distinctUntilChanged()

    /**
     * The side effects run once per subscriber for each emitted room: the room's match is hidden,
     * and rooms tagged NEW_DM_MATCH also send the request. A null roomId skips both.
     */
    fun observeChatRoom(): Observable<ChatRoomModel> = chatRoomSubject
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { chatRoom ->
            matchUseCase.hideMatch(chatRoom.roomId ?: return@doOnNext)

            if(chatRoom.hasTag(ChatTag.NEW_DM_MATCH)) {
                sendNewDmMatchRequest(chatRoom.roomId ?: return@doOnNext)
            }
        }

    fun observeErrors(): Observable<Unit> = errorSubject
        .observeOn(AndroidSchedulers.mainThread())

    fun observeLeaveRoomEvent(): Observable<Unit> = leaveRoomSubject
        .observeOn(AndroidSchedulers.mainThread())

    fun observeMessagesChanged(): Observable<Unit> = messagesChangedSubject
        .observeOn(AndroidSchedulers.mainThread())

    fun observePeerProfile(): Observable<PeerProfile> = peerProfileSubject
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Requires openChatRoom to have set chatRoomId. The request is fired on subscribe, the loaded
     * room goes into chatRoomSubject, and only not-found errors reach the error stream; all other
     * errors are dropped.
     */
    fun loadChatRoom() {
        addDisposable(chatRepository.loadChatRoomById(chatRoomId)
            .manageStates("request-load-chatroom")
            .subscribeOnIoAndObserveOnMainThread()
            .doOnSubscribe {
                sendNewDmMatchRequest()
            }
            .subscribe({ chatRoomSubject.onNext(it) }, { error ->
                if (isNotFound(error)) {
                    notifyError()
                }
            })
        )
    }

    /**
     * Passes the value cached under "request-messages" along with the room id, and wraps the call
     * in manageStatesPaged under that key. The page goes to messagesLoadedSubject and is merged
     * only once a room has been emitted.
     */
    fun loadMessages() {
        if (isChatRoomIdInvalid()) {
            return
        }

        addDisposable(
            manageStatesPaged(chatRepository.loadMessages(chatRoomId, getCachedString("request-messages"))
                .subscribeOnIoAndObserveOnMainThread()
                .manageStates("request-messages"), "request-messages")
                .doOnSubscribe {
                    notifyMessagesChanged()
                }
                .subscribe({ messagesLoadedSubject.onNext(it) }, { error ->
                    if (isNotFound(error)) {
                        notifyError()
                    }
                }))
    }

    /**
     * Does nothing if no room is loaded or a delete is already running. On success the UI receives
     * the leave event.
     */
    fun leaveChatRoom() {
        if (deleteChatRoomRequested) {
            return
        }

        chatRoomSubject.value?.roomId?.let { roomId ->
            addDisposable(chatRepository.deleteChatRoom(roomId)
                .doOnSubscribe {
                    deleteChatRoomRequested = true
                }
                .doOnComplete {
                    deleteChatRoomRequested = false
                }
                .doOnError {
                    deleteChatRoomRequested = false
                }
                .subscribe({
                    leaveRoomSubject.onNext(Unit)
                }, { error ->
                    if (isNotFound(error)) {
                        notifyError()
                    }
                }))
        }
    }

    /**
     * Requires chatRoomId. When the check succeeds, whatever its value, the room is fetched again
     * with the MISSED_CALL tag and pushed into chatRoomSubject, which re-runs the merge and
     * updateMissedCallTag. That follow-up only happens once the caller subscribes.
     */
    fun fetchMissedCallStatus(): Single<Boolean> = chatRoomRepository.check(chatRoomId)
        .doOnSuccess {
            addDisposable(fetchChatRoom(chatRoomId, arrayListOf(ChatTag.MISSED_CALL))
                .subscribeOnIo()
                .subscribe(chatRoomSubject::onNext, Timber::e))
        }

    /**
     * The image gets random UUIDs for title and description. The bitmap is recycled right after
     * the insert, so callers must not use it afterwards. A null URI ends the Completable with an
     * error.
     */
    fun saveImageToGallery(context: Context, bitmap: Bitmap): Completable {
        return Completable.create {
            val storeUri: String? = MediaStore.Images.Media.insertImage(
                context.contentResolver,
                bitmap,
                UUID.randomUUID().toString(),
                UUID.randomUUID().toString())
            bitmap.recycle()

            if (storeUri != null) {
                it.onComplete()
            } else {
                it.onError(NullPointerException("There is an error to create store uri"))
            }
        }.ioToMain()
    }

    /**
     * Skips silently without a room id or with an empty profile. The message shows immediately
     * under a temporary id; a not-found error raises the error event, and any other error keeps it
     * in the list as failed.
     */
    fun sendMessage(message: String) {
        if (isChatRoomIdInvalid()) {
            return
        }

        val myProfile = this.currentProfile()
        if (!myProfile.isEmpty) {
            val messageId = UUID.randomUUID().toString()
            addDisposable(chatRepository.loadMessage(chatRoomId, message)
                .doOnSubscribe {
                    addPendingMessage(myProfile, messageId, message)
                }.subscribe({ newMessage ->
                    replacePendingMessage(newMessage, messageId)
                }, { error ->
                    if (isNotFound(error)) {
                        notifyError()
                    } else {
                        markMessageFailed(messageId)
                    }
                }))
        }
    }

    /**
     * The id must be set first, because all three calls below read it.
     */
    fun openChatRoom(roomId: String) {
        this.chatRoomId = roomId

        loadChatRoom()
        subscribeToNewMessages(roomId)
        loadMessages()
    }

    /**
     * Removes the failed entry and sends its text again as a new pending message with a fresh id;
     * null text is sent as an empty string.
     */
    fun retryFailedMessage(id: String) {
        val failedMessage = messages.firstOrNull { it.id == id }
        if (failedMessageIds.contains(id) && failedMessage != null) {
            failedMessageIds.remove(id)
            messages.remove(failedMessage)
            sendMessage(failedMessage.message ?: "")
        }
    }

    /**
     * Removes a failed message without resending it; unknown or non-failed ids are ignored.
     */
    fun discardFailedMessage(id: String) {
        val failedMessage = messages.firstOrNull { it.id == id }
        if (failedMessageIds.contains(id) && failedMessage != null) {
            failedMessageIds.remove(id)
            messages.remove(failedMessage)

            notifyMessagesChanged()
        }
    }

    private fun markMessageFailed(id: String) {
        pendingMessageIds.remove(id)
        failedMessageIds.add(id)

        notifyMessagesChanged()
    }

    /**
     * Builds a local message from the temporary id, your own profile id, thumbnail URI and the
     * current time, appended at the end of the list.
     */
    private fun addPendingMessage(myProfile: MyProfile, messageId: String, message: String) {
        messages.add(ChatMessage(
            messageId,
            chatRoomId,
            myProfile.id,
            myProfile.thumbnail?.uri,
            message,
            messagedAt = LocalDateTime.now()))
        pendingMessageIds.add(messageId)
        notifyMessagesChanged()
    }

    /**
     * If the pending entry is already gone, remove(null) changes nothing; the server copy is
     * appended at the end.
     */
    private fun replacePendingMessage(newMessage: ChatMessage, messageId: String) {
        pendingMessageIds.remove(messageId)
        messages.firstOrNull { message -> message.id == messageId }
            .let { messages.remove(it) }
        messages.add(newMessage)

        notifyMessagesChanged()
    }

    /**
     * Your own messages are not added here, because sendMessage already puts them in the list;
     * messages from others are appended. Both kinds are emitted on newMessageSubject.
     */
    private fun subscribeToNewMessages(roomId: String) {
        addDisposable(chatRepository.loadLastMessage(roomId)
            .subscribe({ message ->
                if (message.senderId != currentProfile().id) {
                    messages.add(message)
                }

                newMessageSubject.onNext(message)

                notifyMessagesChanged()
            }, Timber::e))
    }

    /**
     * combineLatest waits until both subjects have a value, then fires whenever either emits. A
     * new room therefore re-adds the last page, which the de-duplication absorbs.
     */
    private fun observeChatRoomAndMessages() {
        val combinedObservable = Observable.combineLatest(chatRoomSubject,
            messagesLoadedSubject, BiFunction<ChatRoomModel,
            List<ChatMessage>, Pair<ChatRoomModel, List<ChatMessage>>> { chatRoom, messages ->
                return@BiFunction Pair(chatRoom, messages)
            })
        addDisposable(
            combinedObservable
                .subscribeOnIoAndObserveOnMainThread()
                .subscribe({ pair ->
                    val chatRoom = pair.first
                    val messages = pair.second
                    // The partner embedded in the room is shown at once, then replaced by the
                    // fully loaded profile.
                    chatRoom.partner?.let { peerProfileSubject.onNext(it) }
                    chatRoom.partner?.id?.let { loadPeerProfile(it) }

                    this.messages.addAll(messages)
                    this.messages.sortWith(compareBy { message -> message.messagedAt })
                    // Keeps the first entry per id after sorting; for example, [a,b] plus page
                    // [b,c] becomes [a,b,b,c] and then [a,b,c].
                    this.messages = this.messages.distinctBy { message -> message.id } as MutableList<ChatMessage>
                    updateMissedCallTag()

                    notifyMessagesChanged()
                }, Timber::e))
    }

    /**
     * With the tag and a placeholder, nothing changes; with the tag only, a placeholder is
     * appended; with a placeholder only, it is removed; with neither, nothing happens.
     */
    private fun updateMissedCallTag() {
        val missedCallTagIsAdded = chatRoom?.hasTag(ChatTag.MISSED_CALL) ?: false
        val existingMissedCallMessage = messages.firstOrNull { it.textType == ChatMessageType.MISSED_CALL }

        if (missedCallTagIsAdded && existingMissedCallMessage != null) {
            return
        }

        if (missedCallTagIsAdded) {
            messages.add(ChatMessage.createMissedCall())
            return
        }

        existingMissedCallMessage?.let { message ->
            messages.removeAt(messages.indexOf(message))
            return
        }
    }

    private fun loadPeerProfile(id: String) {
        addDisposable(peerProfileRepository.getPeerProfileOf(id)
            .subscribeOnIoAndObserveOnMainThread()
            .subscribe(peerProfileSubject::onNext, Timber::e))
    }

    /**
     * Fetches the room with the given tags through the repository's createChatRoom.
     */
    private fun fetchChatRoom(roomId: String, tags: List<ChatTag>): Observable<ChatRoomModel> =
        chatRepository.createChatRoom(roomId, tags)

    /**
     * Fire-and-forget on the IO scheduler with errors ignored; the default id is read from
     * chatRoomId at call time.
     */
    private fun sendNewDmMatchRequest(id:String = chatRoomId) {
        addDisposable(
            messageRepository.getChatRoom(id)
                .subscribeOnIo()
                .subscribeIgnoringErrors()
        )
    }

    private fun notifyMessagesChanged() {
        messagesChangedSubject.onNext(Unit)
    }

    private fun notifyError() {
        errorSubject.onNext(Unit)
    }
}
