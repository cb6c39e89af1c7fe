/*
 * Serves the vibe check screen by forwarding to repositories and applying the shared threading
 * helper to most of the streams. Presence is tracked with one map of per-user callbacks.
 * registerCallback asks the presence repository to observe a user and stores the callback. The
 * presence subscription opened at construction passes each state update to the callback stored for
 * that user. unregisterCallback stops observing and drops the entry.
 */
package com.galtedor.vana.ui.home.match.vibeCheck

import com.galtedor.vana.presence.PresenceRepository
import com.galtedor.vana.call.VibeCheckHistoryRepository
import com.galtedor.vana.x.report.Reporter
import com.galtedor.vana.session.ValidityChecker
import com.galtedor.vana.userprofile.ProfileProvider
import com.galtedor.vana.model.location.SourceScreen
import com.galtedor.vana.model.match.VibeCheckHistoryModel
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.ui.home.match.main.ScrollDirection
import com.galtedor.vana.ui.home.match.scroll.MatchPresenter
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

class MatchVibeCheckViewModel(
        private val presenceRepository: PresenceRepository,
        private val profileRepository: ProfileProvider,
        private val roomRepository: ValidityChecker,
        private val matchRouter: MatchPresenter,
        private val vibeCheckRepository: VibeCheckHistoryRepository,
        private val chatEventSource: Reporter
) : BaseViewModel() {

    /**
     * Holds one callback per user id, so registering the same id again replaces the earlier
     * callback.
     */
    private val callbacks = HashMap<String, (Boolean) -> Unit>()

    /**
     * Subscribing in the constructor means updates are dispatched to any callback as soon as it is
     * stored.
     */
    init {
        subscribeEvents()
    }

    private fun subscribeEvents() {
        addDisposable(
                presenceRepository.observeStates()
                        .subscribeOnIoAndObserveOnMainThread()
                        .subscribe(
                                {
                                    // Updates for users with no stored callback are dropped.
                                    callbacks[it.userId]?.invoke(it.isConnected)
                                },
                                Timber::e
                        )
        )
    }

    fun getHistory(): Observable<List<VibeCheckHistoryModel>> {
        return vibeCheckRepository.observeHistory().subscribeOnIoAndObserveOnMainThread()
    }

    /**
     * Returns the repository's Single unchanged, with no thread switching, so the caller chooses
     * the threads.
     */
    fun checkRoomLive(model: VibeCheckHistoryModel): Single<Boolean> {
        return roomRepository.check(model.roomId)
    }

    fun registerCallback(userId: String, callback: (Boolean) -> Unit) {
        presenceRepository.observeOnline(userId)
        callbacks[userId] = callback
    }

    fun unregisterCallback(userId: String) {
        presenceRepository.observeOffline(userId)
        callbacks.remove(userId)
    }

    fun attachMatch(scrollDirection: ScrollDirection) {
        matchRouter.emit(scrollDirection)
    }

    fun getPeerProfile(userId: String): Single<PeerProfile> {
        return profileRepository.getPeerProfileOf(userId).subscribeOnIoAndObserveOnMainThread()
    }

    fun isVibeCheckEnabled() = vibeCheckRepository.isVibeCheckEnabled()

    /**
     * Passes refresh through to the repository; it defaults to false.
     */
    fun loadVibeHistory(refresh: Boolean = false): Single<List<VibeCheckHistoryModel>> {
        return vibeCheckRepository
                .observeVibeCheckHistory(refresh)
                .subscribeOnIoAndObserveOnMainThread()
    }

    /**
     * Only LIVE report values reach subscribers; every other source screen is filtered out.
     */
    fun observeLiveEvents(): Observable<SourceScreen> {
        return chatEventSource
                .observeReport()
                .filter { it == SourceScreen.LIVE }
                .subscribeOnIoAndObserveOnMainThread()
    }
}
