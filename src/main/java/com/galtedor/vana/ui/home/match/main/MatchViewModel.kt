/*
 * Connects the match screen to match, chat-room, presence, vibe-check, missed-call and item
 * sources. Construction starts three subscriptions: new chat rooms are marked consumed, text push
 * messages go to the match use case, and presence states are sent to a callback keyed by user id.
 * Most getters return use-case or repository streams scheduled on io and observed on the main
 * thread. Item calls go to one store, and dispose shuts down the likes-me source, use case and
 * validity checker before isDisposed turns true.
 */
package com.galtedor.vana.ui.home.match.main

import com.galtedor.vana.matchchat.ChatRoomStream
import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.feature.purchase.ItemTypeSource
import com.galtedor.vana.feature.purchase.ItemUseCase
import com.galtedor.vana.session.ValidityChecker
import com.galtedor.vana.state.StateManager.LoadState
import com.galtedor.vana.call.VibeCheckHistoryRepository
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.push.command.TextMessage
import com.galtedor.vana.presence.PresenceRepository
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.push.PushService
import com.galtedor.vana.ui.base.BaseUserViewModel
import com.galtedor.vana.ui.home.match.scroll.MatchPresenter
import com.galtedor.vana.ui.missedCall.alert.MissedCallRepository
import com.galtedor.vana.usecase.match.MatchUseCase
import com.galtedor.vana.rx.ioToMain
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import timber.log.Timber

/**
 * MatchView calls refresh and observeLikesMe go to likesMeSource. By default MatchView.FACTORY
 * builds it from the same match use case, push service and item store.
 */
class MatchViewModel(private val primarySource: ItemStatusStore,
                     myProfileSource: MyProfileSource,
                     pushService: PushService,
                     chatRoomStream: ChatRoomStream,
                     private val subscriptions: ValidityChecker,
                     private val matchUseCase: MatchUseCase,
                     private val missedCallRepository: MissedCallRepository,
                     private val presenceRepository: PresenceRepository,
                     private val matchRouter: MatchPresenter,
                     private val vibeHistoryRepository: VibeCheckHistoryRepository,
                     private val likesMeSource: MatchView = MatchView.FACTORY.create(matchUseCase, pushService, primarySource)
) : BaseUserViewModel(myProfileSource, primarySource), ItemUseCase, ItemTypeSource, MatchView {
    /**
     * This is the same object as primarySource, so item reads and useItem act on one store.
     */
    private val inventorySource: ItemStatusStore = primarySource
    /**
     * Entries are looked up by a presence state's userId and called with isConnected. A state
     * whose id has no entry is ignored.
     */
    private val callbacks: HashMap<String, (isOnline: Boolean) -> Unit> = hashMapOf()

    /**
     * Volatile, so isDisposed called on another thread sees the write made at the end of dispose.
     */
    @Volatile
    private var matchDisposed = false

    /**
     * Each subscription is registered through addDisposable as soon as the view model is built.
     */
    init {
        subscribeInsertMatches(chatRoomStream)
        subscribePushMessages(pushService)
        subscribeCallbacks()
    }

    /**
     * Callbacks run on the main thread. Under RxJava an error is logged and ends this presence
     * subscription.
     */
    private fun subscribeCallbacks() {
        addDisposable(presenceRepository.observeStates()
            .subscribeOnIoAndObserveOnMainThread()
            .subscribe({ state ->
                callbacks[state.userId]?.invoke(state.isConnected)
            }, { Timber.e(it) }))
    }

    private fun subscribeInsertMatches(chatRoomStream: ChatRoomStream) {
        // Each room the stream emits is passed to markNewMatchConsumed on the main thread.
        addDisposable(chatRoomStream.subscribe()
            .subscribeOnIoAndObserveOnMainThread()
            .subscribe({ matchUseCase.markNewMatchConsumed(it) }, { Timber.e(it) }))
    }

    private fun subscribePushMessages(pushService: PushService) {
        // The stream is filtered to TEXT_MESSAGE before the cast to TextMessage. No schedulers are
        // applied, so handleIncomingMessage runs on the thread the push stream emits on.
        val msgStream = pushService.observe(PushMessage.Type.TEXT_MESSAGE)
            .map { it as TextMessage }
            .map { it.toChatMessage() }

        addDisposable(msgStream.subscribe({
            matchUseCase.handleIncomingMessage(it)
        }, {
            Timber.e(it)
        }))
    }

    override fun refresh() = likesMeSource.refresh()

    override fun getSelectedItem() = inventorySource.getSelectedItem()

    fun getInventoryEvents() = primarySource.clearTargetItems()

    override fun useItem() = primarySource.useItem()

    override fun getDefaultItem() = inventorySource.getDefaultItem()

    override fun getPreviousItem() = inventorySource.getPreviousItem()

    fun getMatchCount() = matchUseCase.getNewMatchCount()
        .subscribeOnIoAndObserveOnMainThread()

    /**
     * Reports true once dispose has run.
     */
    override fun isDisposed() = matchDisposed

    fun getChatRooms() = matchUseCase.getNewMatches()
        .subscribeOnIoAndObserveOnMainThread()

    fun removeChatRoom(chatRoomId: String) {
        matchUseCase.deleteMatch(chatRoomId)
    }

    fun dismissMatch(chatRoomId: String) {
        matchUseCase.unmatch(chatRoomId)
    }

    /**
     * With no argument this sets heart-me to false; the returned stream is scheduled io-to-main.
     */
    fun loadMatches(heartMeEnabled: Boolean = false) = matchUseCase.setHeartMeEnabled(heartMeEnabled).ioToMain()

    fun refreshChatRooms() = matchUseCase.setMatchAlertEnabled(enable = true).ioToMain()

    fun getUnreadMatchCount() = matchUseCase.getHeartMeCount()

    fun getLikesMeCount() = vibeHistoryRepository.observeUnreadCount()
        .subscribeOnIoAndObserveOnMainThread()

    fun getScrollDirection() = matchRouter.observeState()
        .subscribeOnIoAndObserveOnMainThread()

    fun getMissedCallPopup() = missedCallRepository.getPeerEvents()

    fun loadVibeHistory(unreadOnly: Boolean = false) = vibeHistoryRepository.observeVibeCheckHistory(unreadOnly)
        .subscribeOnIoAndObserveOnMainThread()

    fun clearVibeCheck() = matchRouter.skipNextEmission()

    /**
     * Returns true while loading, or after success only if a cached string exists. Success with a
     * null cache returns false, as does any other state.
     */
    fun hasChatRoomsRequest(): Boolean {
        val state = getState("request-chatrooms")
        val data = getCachedString("request-chatrooms")
        return state == LoadState.Loading || (state == LoadState.Success && data != null)
    }

    fun getPeerProfile() = missedCallRepository.getPeerProfile().subscribeOnIoAndObserveOnMainThread()

    /**
     * The flag is set last, so isDisposed reports true only after all three dispose calls have
     * returned.
     */
    override fun dispose() {
        likesMeSource.dispose()
        matchUseCase.dispose()
        subscriptions.dispose()
        matchDisposed = true
    }

    override fun observeLikesMe() = likesMeSource.observeLikesMe()
}
