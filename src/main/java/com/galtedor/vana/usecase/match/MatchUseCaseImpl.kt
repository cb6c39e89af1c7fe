/*
 * Keeps two in-memory lists, matches and chat rooms, merges repository streams and local events
 * into them, and republishes copies through BehaviorSubjects so each new subscriber gets the
 * latest value at once. Construction subscribes to the repository's match and chat room streams;
 * each update is merged by id, then any match that also appears as a chat room is dropped before
 * publishing. Page totals, cached paging strings and load states live in the delegated
 * StateManager, keyed by the three request constants. Local events such as incoming messages,
 * deletions and unmatching move entries between the two lists and adjust both totals to match.
 */
package com.galtedor.vana.usecase.match

import android.annotation.SuppressLint
import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.data.heart.HeartUserRepository
import com.galtedor.vana.model.chat.ChatMessage
import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.model.chat.ChatTag
import com.galtedor.vana.rx.subscribeIgnoringErrors
import com.galtedor.vana.rx.subscribeOnIo
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.state.StateManager
import com.galtedor.vana.state.StateManager.LoadState
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

/**
 * Keys into the delegated StateManager for page totals, cached strings and load state; each list
 * has its own key, so their counts are kept apart.
 */
private const val REQUEST_HEART_ME = "request-heart-me"
private const val REQUEST_MATCHES = "request-matches"
private const val REQUEST_CHAT_ROOMS = "request-chatrooms"

class MatchUseCaseImpl(
    private val chatRepository: ChatRepository,
    private val userRepository: HeartUserRepository,
    private val delegate: StateManager = StateManager.Factory.create()
) : MatchUseCase, StateManager by delegate {

    /**
     * Each list has subjects for its contents, its page total and its load state; the defaults of
     * empty list, zero and Uninitialized give subscribers a value before any load.
     */
    private val matchesSubject: BehaviorSubject<List<ChatRoomModel>> = BehaviorSubject.createDefault(emptyList())
    private val matchCountSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    private val matchStateSubject: BehaviorSubject<LoadState> = BehaviorSubject.createDefault(LoadState.Uninitialized)
    private val chatRoomsSubject: BehaviorSubject<List<ChatRoomModel>> = BehaviorSubject.createDefault(emptyList())
    private val chatRoomCountSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    private val chatRoomStateSubject: BehaviorSubject<LoadState> = BehaviorSubject.createDefault(LoadState.Uninitialized)
    /**
     * Working lists; subjects only ever receive copies, so later edits here do not alter a list
     * that was already emitted.
     */
    private val matches = ArrayList<ChatRoomModel>()
    private val chatRooms = ArrayList<ChatRoomModel>()
    private val disposables = CompositeDisposable()

    /**
     * Both repository subscriptions start at construction and end only on dispose().
     */
    init {
        subscribeMatchUpdates()
        subscribeAddChatRooms()
    }

    /**
     * Chat room stream: page to results, empty lists dropped, a list equal to the previous one
     * skipped, then merged on the main thread; an error is only logged, and it ends this
     * subscription.
     */
    private fun subscribeAddChatRooms() {
        disposables.add(
            chatRepository.loadChatRoomList()
                .map(ChatRoomPageMapper)
                .filter(ChatRoomSizeFilter)
                .distinctUntilChanged()
                .subscribeOnIoAndObserveOnMainThread()
                .subscribe(
                    this::addChatRooms,
                    Timber::e
                )
        )
    }

    /**
     * Same pipeline as subscribeAddChatRooms, but the results are merged by addMatches.
     */
    private fun subscribeMatchUpdates() {
        disposables.add(
            chatRepository.loadMatchList()
                .map(ChatRoomPageResultsMapper)
                .filter(ChatRoomPageFilter)
                .distinctUntilChanged()
                .subscribeOnIoAndObserveOnMainThread()
                .subscribe(
                    { this.addMatches(it) },
                    Timber::e
                )
        )
    }

    /**
     * Upserts by id: new rooms go to the front and known ones are replaced in place, then the list
     * is sorted newest first. Example: rooms [A, B] with incoming [B', C] become [A, B'] and then
     * [C, A, B'] before sorting.
     */
    private fun addChatRooms(models: List<ChatRoomModel>) {
        models.forEach { nm: ChatRoomModel ->
            val index = chatRooms.indexOfFirst { it.id == nm.id }

            if (index < 0) {
                chatRooms.add(0, nm)
            } else {
                chatRooms[index] = nm
            }
        }

        // Sorting is skipped for zero or one room, where the order cannot change.
        if (chatRooms.size > 1) {
            chatRooms.sortWith(LastMessageTimeComparator())
        }

        // Matches are republished too, since dropping matches that became chat rooms may have
        // shrunk that list and its total.
        removeChatRoomsFromMatches()
        publishChatRooms()
        publishMatches()
    }

    /**
     * Upserts by id like addChatRooms, but new matches are appended at the end and the list is not
     * sorted.
     */
    private fun addMatches(matchModels: List<ChatRoomModel>) {
        matchModels.forEach { nm: ChatRoomModel ->
            val index = matches.indexOfFirst {
                it.id == nm.id
            }

            if (index < 0) {
                matches.add(nm)
            } else {
                matches[index] = nm
            }
        }

        removeChatRoomsFromMatches()
        publishMatches()
    }

    /**
     * Publishes a copy of the list together with the current REQUEST_CHAT_ROOMS page total.
     */
    private fun publishChatRooms() {
        chatRoomsSubject.onNext(ArrayList(chatRooms))
        chatRoomCountSubject.onNext(getPageTotal(REQUEST_CHAT_ROOMS))
    }

    private fun publishMatches() {
        matchesSubject.onNext(ArrayList(matches))
        matchCountSubject.onNext(getPageTotal(REQUEST_MATCHES))
    }

    // A match that already has a chat room is no longer listed as a match.
    private fun removeChatRoomsFromMatches() {
        // For each chat room, the first match with the same id is removed, and each removal lowers
        // the REQUEST_MATCHES total by one.
        chatRooms.forEach { chatRoomModel ->
            val index = matches.indexOfFirst { it.id == chatRoomModel.id }

            if (index >= 0) {
                matches.removeAt(index)
                setPageTotal(REQUEST_MATCHES, getPageTotal(REQUEST_MATCHES) - 1)
            }
        }
    }

    /**
     * Synchronized on this instance; an unknown match is inserted at the front and raises the
     * total by one, while a known one is replaced in place and the total stays unchanged.
     */
    @Synchronized
    override fun markNewMatchConsumed(model: ChatRoomModel) {
        val index = matches.indexOfFirst { it.id == model.id }

        if (index < 0) {
            matches.add(0, model)
            setPageTotal(REQUEST_MATCHES, getPageTotal(REQUEST_MATCHES) + 1)
        } else {
            matches[index] = model
        }

        publishMatches()
    }

    /**
     * Loads the users who hearted this one, recording state and paging under REQUEST_HEART_ME, and
     * expects exactly one emission via singleOrError. An empty list yields an empty Maybe;
     * otherwise the first profile is paired with the stored page total and wrapped as a
     * HeartMeEnvelope.
     */
    override fun observeHeartMe(): Maybe<MatchUseCase.HeartMeEnvelope> = userRepository.loadUsersHeartBy()
        .manageStates(REQUEST_HEART_ME)
        .let { manageStatesPaged(it, REQUEST_HEART_ME) }
        .singleOrError()
        .filter(NonEmptyListPredicate)
        .map { Pair(it.first(), getPageTotal(REQUEST_HEART_ME)) }
        .map(HeartMeEnvelopeMapper)

    /**
     * Backed by the chat room list; getHeartMeCount likewise exposes the chat room page total.
     */
    override fun observeNewMatches(): Observable<List<ChatRoomModel>> = chatRoomsSubject

    override fun getHeartMeCount(): Observable<Int> = chatRoomCountSubject

    /**
     * Chat rooms are looked up by roomId and matches by id, both against the same argument; each
     * entry found is removed, its total is lowered by one, and only that list is republished.
     */
    override fun deleteMatch(chatroomId: String) {
        val chatroom = chatRooms.firstOrNull { it.roomId == chatroomId }

        if (chatroom != null) {
            chatRooms.remove(chatroom)
            setPageTotal(REQUEST_CHAT_ROOMS, getPageTotal(REQUEST_CHAT_ROOMS) - 1)
            publishChatRooms()
        }

        val match = matches.firstOrNull { it.id == chatroomId }

        if (match != null) {
            matches.remove(match)
            setPageTotal(REQUEST_MATCHES, getPageTotal(REQUEST_MATCHES) - 1)
            publishMatches()
        }
    }

    /**
     * Loads the next match page using the cached paging string for REQUEST_MATCHES, and when
     * enabled is true the state and list are cleared first so loading starts over. The Completable
     * completes on the loaded list and fails with the load's error; the list itself is not merged
     * into matches here.
     */
    override fun setHeartMeEnabled(enabled: Boolean): Completable = Completable.create { emitter ->
        // A refresh drops the stored paging state and the loaded matches first.
        if (enabled) {
            clearState(REQUEST_MATCHES)
            matches.clear()
        }

        chatRepository.loadMatch(getCachedString(REQUEST_MATCHES))
            .subscribeOnIo()
            .manageStates(REQUEST_MATCHES, subject = matchStateSubject)
            .let { manageStatesPaged(it, REQUEST_MATCHES) }
            .subscribe(
                ListCompleteObserver(emitter),
                emitter::onError
            )
    }

    /**
     * Creates a chat room for the id tagged UNREAD on the io scheduler; errors are ignored and no
     * local list changes here.
     */
    override fun hideMatch(chatroomId: String) {

        chatRepository.createChatRoom(chatroomId, listOf(ChatTag.UNREAD))
            .subscribeOnIo()
            .subscribeIgnoringErrors()
    }

    /**
     * Ends both repository subscriptions; the subjects are not completed.
     */
    override fun dispose() {
        disposables.dispose()
    }

    override fun getNewMatchCount(): Observable<Int> = matchCountSubject

    override fun getNewMatches(): Observable<List<ChatRoomModel>> = matchesSubject

    override fun isDisposed(): Boolean = disposables.isDisposed()

    /**
     * Counterpart of setHeartMeEnabled for chat rooms, keyed by REQUEST_CHAT_ROOMS and reporting
     * load state through chatRoomStateSubject.
     */
    override fun setMatchAlertEnabled(enabled: Boolean): Completable = Completable.create { emitter ->
        // A refresh drops the stored paging state and the loaded chat rooms first.
        if (enabled) {
            clearState(REQUEST_CHAT_ROOMS)
            chatRooms.clear()
        }

        chatRepository.loadChatRooms(getCachedString(REQUEST_CHAT_ROOMS))
            .subscribeOnIo()
            .manageStates(REQUEST_CHAT_ROOMS, subject = chatRoomStateSubject)
            .let { manageStatesPaged(it, REQUEST_CHAT_ROOMS) }
            .subscribe(
                ListCompleteObserver(emitter),
                emitter::onError
            )
    }

    /**
     * Fetches the room and merges it into chat rooms with UNREAD dropped from its tags, but only
     * if it has a last message; null tags stay null. The merge also removes it from matches.
     */
    override fun unmatch(chatroomId: String) {

        chatRepository.loadChatRoomById(chatroomId)
            .subscribeOnIoAndObserveOnMainThread()
            .subscribe(
                { model ->

                    if (model.lastMessage != null) {

                        val tags = model.tags?.toMutableList()?.also {

                            it.remove(ChatTag.UNREAD)
                        }

                        addChatRooms(listOf(model.copy(tags = tags)))
                    }
                },
                Timber::e
            )
    }

    /**
     * True when the StateManager holds state for REQUEST_CHAT_ROOMS.
     */
    override fun hasNewMatch(): Boolean {

        return hasState(REQUEST_CHAT_ROOMS)
    }

    /**
     * Routes a message by roomId. A known chat room moves to the front with the new last message,
     * and a match turns into a chat room, shifting one count from matches to chat rooms. Otherwise
     * the room is fetched and added.
     */
    @SuppressLint("CheckResult")
    override fun handleIncomingMessage(message: ChatMessage) {

        val chatRoom = chatRooms.firstOrNull { it.roomId == message.chatroomId }
        val isChatroom = chatRoom != null

        if (isChatroom) {

            chatRooms.remove(chatRoom)
            // Example: rooms [A, B] and a message for B give [B', A]; no sort runs and the total
            // is unchanged, since the room was already counted.
            chatRooms.add(0, chatRoom!!.copy(lastMessage = message.message))
            publishChatRooms()

            return
        }

        val asMatches = matches.firstOrNull { it.roomId == message.chatroomId }
        val isMatches = asMatches != null

        if (isMatches) {

            matches.remove(asMatches)
            setPageTotal(REQUEST_MATCHES, getPageTotal(REQUEST_MATCHES) - 1)
            publishMatches()

            chatRooms.add(0, asMatches!!.copy(lastMessage = message.message))
            setPageTotal(REQUEST_CHAT_ROOMS, getPageTotal(REQUEST_CHAT_ROOMS) + 1)
            publishChatRooms()

            return
        }

        // Unknown room: chatroomId must be non-null here or this throws. The fetched room is added
        // as loaded, without this message applied, after any match with the same roomId is
        // removed.
        chatRepository.loadChatRoomById(message.chatroomId!!)
            .subscribeOnIoAndObserveOnMainThread()
            .subscribe({

                val existing = matches.firstOrNull { match -> match.roomId == it.roomId }

                if (existing != null) {

                    matches.remove(existing)
                    setPageTotal(REQUEST_MATCHES, getPageTotal(REQUEST_MATCHES) - 1)
                    publishMatches()
                }

                chatRooms.add(0, it)
                setPageTotal(REQUEST_CHAT_ROOMS, getPageTotal(REQUEST_CHAT_ROOMS) + 1)
                publishChatRooms()
            }, Timber::e)
    }
}
