/*
 * A view model that keeps an in-memory list of users, filled one page at a time and trimmed when
 * tracked users go away. Each change to the list emits a bare Unit on a relay, and observers then
 * read the whole list through getUsers. Load and paging state are stored by the base class under
 * one request key, and isRequestingUsers and isRequestEmpty derive their answers from that state.
 */
package com.galtedor.vana.ui.heartme.user

import com.galtedor.vana.data.heart.HeartUserRepository
import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.feature.purchase.ItemTypeSource
import com.galtedor.vana.feature.purchase.ItemUseCase
import com.galtedor.vana.state.StateManager.LoadState
import com.galtedor.vana.userprofile.ProfileProvider
import com.galtedor.vana.model.user.BasicPeerProfile
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.tracking.ReadStateTracker
import com.galtedor.vana.ui.base.BaseUserViewModel
import com.galtedor.vana.usecase.item.target.InteractionTarget
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class UsersHeartMeViewModel(
    myProfileSource: MyProfileSource,
    private val heartMeUseCase: ProfileProvider,
    private val itemUseCase: ItemStatusStore,
    private val userRepository: HeartUserRepository
) : BaseUserViewModel(myProfileSource, itemUseCase), ItemTypeSource by itemUseCase, ItemUseCase by itemUseCase {

    /**
     * This list is the single copy of the displayed users. Updates arrive on the main thread
     * through observeOnMainThread.
     */
    private val users: MutableList<BasicPeerProfile> = ArrayList()
    /**
     * Carries no data. Observers call getUsers after each emission.
     */
    private val newUsersRelay = PublishSubject.create<Unit>()

    init {
        observeGoneUsers()
    }

    private fun observeGoneUsers() {
        addDisposable(
            ReadStateTracker.instance.updates
                .observeOnMainThread()
                .subscribe(::updateGoneUsers)
        )
    }

    private fun notifyUpdated() {
        newUsersRelay.onNext(Unit)
    }

    private fun updateGoneUsers(userId: String) {
        // Ids that are not in the list are ignored, so the stored total changes only for users
        // actually removed.
        val targetUser = users.find { it.id == userId } ?: return

        users.remove(targetUser)
        // Keep the stored user count in step with the list
        setPageTotal(REQUEST_HEART_ME_USERS, getPageTotal(REQUEST_HEART_ME_USERS) - 1)
        notifyUpdated()
    }

    /**
     * Appends only ids not already present, keeping arrival order. It notifies even when every
     * user in the page was a duplicate.
     */
    private fun updateNewUsers(list: List<BasicPeerProfile>) {
        list.forEach { newUser ->
            val targetUser = users.find { it.id == newUser.id }

            if (targetUser == null) {
                users.add(newUser)
            }
        }

        notifyUpdated()
    }

    fun isRequestingUsers(): Boolean {
        val requestState = getState(REQUEST_HEART_ME_USERS)
        val pagingToken = getCachedString(REQUEST_HEART_ME_USERS)

        // True while a load is running, or after a successful load that left a paging token for
        // another page.
        return requestState == LoadState.Loading ||
            (requestState == LoadState.Success && pagingToken != null)
    }

    fun isRequestEmpty(): Boolean {
        val requestState = getState(REQUEST_HEART_ME_USERS)
        val requestCount = getPageTotal(REQUEST_HEART_ME_USERS)

        // Empty means only a successful load with a zero total. Loading or failed states count as
        // not empty.
        return requestState == LoadState.Success && requestCount == 0
    }

    fun getPeerProfile(userId: String): Single<PeerProfile> {
        return heartMeUseCase.getPeerProfileOf(userId, true)
            .manageStates(userId)
    }

    fun loadNewUsers() {
        // A null token stands for the first page, and the base class stores the next token after
        // each load.
        val nextToken = getCachedString(REQUEST_HEART_ME_USERS)

        addDisposable(
            manageStatesPaged(userRepository.loadUsersHeartBy(nextToken)
                .manageStates(REQUEST_HEART_ME_USERS), REQUEST_HEART_ME_USERS)
                .retry(USERS_RETRY_COUNT)
                .subscribeOnIoAndObserveOnMainThread()
                .subscribe(::updateNewUsers, Timber::e)
        )
    }

    fun observeNewUsers(): Observable<Unit> = newUsersRelay.observeOnMainThread()

    /**
     * After the interaction completes, the matching user is replaced in place by its double-heart
     * version. If no user matches, nothing is replaced and no update is emitted.
     */
    fun updateAfterHyperMatch(target: InteractionTarget): Completable = itemUseCase.triggerTargetInteraction(target)
        .doOnComplete {
            users.find { it.id == target.id }?.also { user ->
                val i = users.indexOf(user)
                users[i] = user.withDoubleHeart()
                notifyUpdated()
            }
        }

    /**
     * Mirrors updateAfterHyperMatch, restoring the single-heart version of the user.
     */
    fun updateAfterUnhyperMatch(target: InteractionTarget): Completable = itemUseCase.triggerDefaultInteraction(target)
        .doOnComplete {
            users.find { it.id == target.id }?.also { user ->
                val i = users.indexOf(user)
                users[i] = user.withHeart()
                notifyUpdated()
            }
        }

    /**
     * Returns the backing list itself, so callers see later changes to it.
     */
    fun getUsers(): List<BasicPeerProfile> = users

    companion object {
        private const val REQUEST_HEART_ME_USERS = "request-heart-me-users"
        private const val USERS_RETRY_COUNT = 5L
    }
}
