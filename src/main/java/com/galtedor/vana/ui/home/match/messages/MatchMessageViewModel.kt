/*
 * Supplies the match messages screen with its data streams and presence tracking. Chat rooms and
 * peer profiles come from the match use case and the profile provider, with work on background
 * threads and results on the main thread. One presence stream is subscribed at construction. It is
 * fanned out by user id to callbacks that startObservingOnline adds and stopObservingOnline
 * removes. navigateTo passes a scroll direction on to the router.
 */
package com.galtedor.vana.ui.home.match.messages

import com.galtedor.vana.presence.PresenceRepository
import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.userprofile.ProfileProvider
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.ui.home.match.scroll.MatchPresenter
import com.galtedor.vana.ui.home.match.main.ScrollDirection
import com.galtedor.vana.usecase.match.MatchUseCase
import com.galtedor.vana.rx.RxSingles
import com.galtedor.vana.rx.RxUtils
import com.galtedor.vana.rx.ioToMain
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

class MatchMessageViewModel(
    private val presenceRepository: PresenceRepository,
    private val matchUseCase: MatchUseCase,
    private val profileRepository: ProfileProvider,
    private val router: MatchPresenter
) : BaseViewModel() {

    /**
     * Holds at most one callback per user id; registering again for the same user replaces the
     * earlier one.
     */
    private val messageCallbacks: MutableMap<String, (Boolean) -> Unit> = HashMap()

    init {
        observeMessageEvents()
    }

    fun hasMatchMessages(): Boolean {
        return matchUseCase.hasNewMatch()
    }

    // Forwards online state changes to the observer registered for that user.
    private fun observeMessageEvents() {
        addDisposable(
            RxUtils
                .subscribeOnIoAndObserveOnMainThread(presenceRepository.observeStates())
                .subscribe({
                               // Presence events for users with no registered callback are
                               // dropped.
                               messageCallbacks[it.userId]?.invoke(it.isConnected)
                           }, Timber::e)
        )
    }

    fun getChatRooms(): Observable<List<ChatRoomModel>> {
        return RxUtils.subscribeOnIoAndObserveOnMainThread(matchUseCase.observeNewMatches())
    }

    fun getPeerProfile(userId: String): Single<PeerProfile> {
        return RxSingles.subscribeOnIoAndObserveOnMainThread(profileRepository.getPeerProfileOf(userId))
    }

    /**
     * Called with no argument, this passes false to setMatchAlertEnabled.
     */
    fun loadMessage(enabled: Boolean = false): Completable {
        return matchUseCase.setMatchAlertEnabled(enabled).ioToMain()
    }

    fun startObservingOnline(userId: String, observer: (Boolean) -> Unit) {
        presenceRepository.observeOnline(userId)
        // Both this and stopObservingOnline also tell presenceRepository to start or stop tracking
        // that user, so calls should be paired per user.
        messageCallbacks[userId] = observer
    }

    fun stopObservingOnline(userId: String) {
        presenceRepository.observeOffline(userId)
        messageCallbacks.remove(userId)
    }

    fun navigateTo(target: ScrollDirection) {
        router.emit(target)
    }
}
