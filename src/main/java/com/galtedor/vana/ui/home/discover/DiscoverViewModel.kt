/*
 * Drives a swipe deck of discover profiles. Profiles loaded from discoverRepository are appended
 * to peerProfiles without duplicate ids, and cardIndex marks the visible one. updateProfileCards
 * builds a (previous, visible, next) Triple, pushes it to profileCardsSubject, and pings
 * refreshSubject when nothing is visible. onNextProfile is the per-swipe path: it clears flags,
 * advances, rebuilds the cards, loads more near the end and decides on an interstitial. Heart
 * actions go through itemSource, and double-heart results are kept under the
 * "request-double-heart" state that awaitDoubleHeart and the isDoubleHeart checks read.
 */
package com.galtedor.vana.ui.home.discover

import com.galtedor.vana.data.interaction.InteractionRepository
import com.galtedor.vana.discover.DiscoverRepository
import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.feature.purchase.ItemTypeSource
import com.galtedor.vana.x.report.Reporter
import com.galtedor.vana.state.StateManager.LoadState
import com.galtedor.vana.presence.PresenceRepository
import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.billing.BillingClientWrapper
import com.galtedor.vana.repository.notification.NotificationSettings
import com.galtedor.vana.model.badge.Item
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.badge.TimedItem
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.model.user.Gender
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.ui.ProfileReporter
import com.galtedor.vana.ui.base.BaseUserViewModel
import com.galtedor.vana.usecase.item.target.toInteractionTarget
import com.galtedor.vana.rx.ioToMain as applySchedulers
import com.galtedor.vana.rx.ioToMain
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.rx.subscribeAndLogErrors
import com.galtedor.vana.rx.ioToMain as subscribeIoToMain
import com.galtedor.vana.rx.subscribeNoOp
import com.galtedor.vana.rx.subscribeOnIo
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/**
 * Implements ItemTypeSource by passing each call to itemSource, and ProfileReporter by exposing
 * the injected repository as reporter.
 */
class DiscoverViewModel(
    private val repository: Reporter,
    myProfileSource: MyProfileSource,
    private val refreshState: BillingClientWrapper,
    private val itemSource: ItemStatusStore,
    private val profileRepository: InteractionRepository,
    private val onlineStatusManager: PresenceRepository,
    private val discoverRepository: DiscoverRepository,
    private val adController: NotificationSettings,
    private val productRepository: ProductRepository
) : BaseUserViewModel(myProfileSource, itemSource),
    ItemTypeSource,
    ProfileReporter {

    /**
     * Position in peerProfiles of the visible card. advanceIndex only raises it and clearProfiles
     * resets it to 0, so it can pass the list end; getOrNull then yields null.
     */
    private var cardIndex = 0

    /**
     * Counts swipes for interstitial timing and is set back to 1 whenever the onboarding flag
     * changes. adsShown caps interstitials at four.
     */
    private var adCounter = 0
    private var adsShown = 0

    /**
     * Set from outside and cleared by resetFlags on every swipe. paused blocks guide navigation
     * and busy blocks detail navigation; both are read when a card event fires.
     */
    private var paused = false
    private var busy = false

    /**
     * While true, the first ten positions ignore double-heart ad handling, and the guide index
     * range is shifted by 10.
     */
    private var limited = false

    private val peerProfiles = mutableListOf<PeerProfile>()

    /**
     * A BehaviorSubject, so a new observer gets the latest card triple at once.
     */
    private val profileCardsSubject = BehaviorSubject.create<Triple<PeerProfile?, PeerProfile?, PeerProfile?>>()
    /**
     * Carries no data. observeCardsLoading and observeCardsLoaded read the "request-profile-cards"
     * state when each ping arrives.
     */
    private val refreshSubject = BehaviorSubject.create<Unit>()
    /**
     * A PublishSubject, so navigation items emitted while nothing listens are dropped.
     */
    private val navigationSubject = PublishSubject.create<ProfileItem>()
    private val statusSubject = PublishSubject.create<PresenceRepository.PresenceState>()

    /**
     * Receives every state of the double-heart request through manageStates.
     */
    private val actionSubject = PublishSubject.create<LoadState>()
    private val interstitialSubject = BehaviorSubject.createDefault(false)

    private var profileCardSet = Triple<PeerProfile?, PeerProfile?, PeerProfile?>(null, null, null)

    /**
     * Starts true, so swipes are counted but no interstitial shows until
     * setOnBoardingSession(false).
     */
    private var onBoardingSession = true

    private val cardEventDisposables = CompositeDisposable()

    /**
     * Registering the composite lets the base class dispose the card-event streams together with
     * the rest.
     */
    init {
        addDisposable(cardEventDisposables)
        observeOnlineStatus()
    }

    /**
     * The adsShown cap is checked before isAdFree, and neither branch raises adCounter. Worked
     * numbers: adCounter 5 shows, 29 does not, and 30 shows because (30 - 5) % 25 == 0.
     */
    private fun updateInterstitial() {
        // An interstitial is due on the 5th card and on every 25th card after it, at most 4 times
        val shouldShow = when {
            adsShown >= 4 -> false
            currentProfile().isAdFree() -> false
            else -> {
                // The counter rises even during onboarding, so those swipes still count toward the
                // schedule.
                ++adCounter
                ((if (adCounter <= 5) adCounter == 5 else (adCounter - 5) % 25 == 0) && !onBoardingSession).also {
                    if (it) {
                        ++adsShown
                    }
                }
            }
        }
        interstitialSubject.onNext(shouldShow)
    }

    fun resetFlags() {
        paused = false
        busy = false
    }

    /**
     * Called by heart and doubleHeart only after the item count was found non-zero. For a full
     * action it tracks a click, waits until the ad is active and not blocked, marks it shown and
     * navigates to the card item.
     */
    private fun handleDoubleHeart(profile: PeerProfile, impressionOnly: Boolean) {
        // Same test as isLimitedAtIndex: with limited on, cardIndex 0 to 9 returns early.
        if (limited && cardIndex in INDEX_RANGE) {
            return
        }

        if (impressionOnly) {
            trackAdImpression()
        } else {
            trackAdClick()
            ioToMain(
                subscribeOnIo(adController.observeAdActive())
                    .filter { it }
                    .filter { !adController.isBlocked() }
                    .observeOn(Schedulers.io())
            ).subscribe(
                    {
                        adController.markAdShown()
                        navigationSubject.onNext(PeerProfileCardItem(profile))
                    },
                    Timber::e
                )
        }
    }

    /**
     * Skips profiles already hearted, double-hearted or matched by moving cardIndex forward. For
     * example, with [A hearted, B] and index 0 it ends at index 1 and returns B. Past the end it
     * returns null.
     */
    private fun getVisibleProfile(): PeerProfile? {
        var profile = peerProfiles.getOrNull(getIndex())
        while (profile?.let { it.isHeartedByMeLegacy || it.isDoubleHeartedByMeLegacy || it.isMatched } == true) {
            advanceIndex()
            profile = peerProfiles.getOrNull(getIndex())
        }
        return profile
    }

    /**
     * Unlike getVisibleProfile, this removes already-acted profiles from the list, so it must run
     * after the index has settled.
     */
    private fun getNextProfile(): PeerProfile? {
        var profile = peerProfiles.getOrNull(getIndex() + 1)
        while (profile?.let { it.isHeartedByMeLegacy || it.isDoubleHeartedByMeLegacy || it.isMatched } == true) {
            peerProfiles.remove(profile)
            profile = peerProfiles.getOrNull(getIndex() + 1)
        }
        return profile
    }

    /**
     * The first card gets no previous. At index 0, getOrNull(-1) also gives null.
     */
    private fun getPreviousProfile(first: Boolean): PeerProfile? = when (first) {
        true -> null
        else -> peerProfiles.getOrNull(getIndex() - 1)
    }

    private fun getIndex(): Int = cardIndex

    /**
     * Emits nothing. The next loadProfileCards finds no visible card and rebuilds the triple.
     */
    fun clearProfiles() {
        peerProfiles.clear()
        profileCardSet = Triple(null, null, null)

        cardIndex = 0
    }

    private fun advanceIndex() {
        ++cardIndex
    }

    private fun emitProfileCards() {
        profileCardsSubject.onNext(profileCardSet)

        // Each emit replaces the two card-event subscriptions with ones for the current card.
        subscribeCardEvents()
    }

    private fun emitRefresh() {
        refreshSubject.onNext(Unit)
    }

    /**
     * Clearing disposes the previous card's streams first. existing is read once from the new
     * visible card, using the non-legacy flags.
     */
    private fun subscribeCardEvents() {
        cardEventDisposables.clear()
        val existing = profileCardSet.getSecondProfile()?.isHeartedByMe == true || profileCardSet.getSecondProfile()?.isDoubleHeartedByMe == true
        ioToMain(adController.observeReady().filter { it && existing }.filter { !isBusy() })
            .subscribe(
                {
                    profileCardSet.getSecondProfile()?.let {
                        navigationSubject.onNext(PeerProfileDetailItem(it))
                    }
                },
                Timber::e
            ).also { cardEventDisposables.add(it) }
        // doOnSuccess updates the onboarding flag with every value, even one that the later
        // filters drop.
        ioToMain(
            adController.observeAdActive()
                .doOnSuccess { setOnBoardingSession(it) }
                .filter { it }
                .filter {
                    // When limited, each index-range value i matches cardIndex i + 10 instead of
                    // i.
                    NotificationSettings.indexRange().map {
                        val offset = if (isLimited()) 10 else 0
                        it + offset
                    }.contains(getIndex())
                }
                .filter { !existing }
                .filter { !isPaused() }
        ).subscribe(
            {
                profileCardSet.getSecondProfile()?.let {
                    navigationSubject.onNext(PeerProfileGuideItem(it))
                }
            },
            Timber::e
        ).also { cardEventDisposables.add(it) }
    }

    /**
     * The impression is tracked only once observeReady emits true.
     */
    private fun trackAdImpression() {
        adController.observeReady()
            .filter { it }
            .subscribe({ adController.trackImpression() }, Timber::e)
    }

    private fun trackAdClick() {
        adController.observeAdActive()
            .filter { it }
            .subscribe({ adController.trackClick() }, Timber::e)
    }

    /**
     * An unchanged value does nothing. Otherwise the counter restarts at 1, so the fourth
     * updateInterstitial call after the change reaches 5.
     */
    fun setOnBoardingSession(boardingSession: Boolean) {
        if (onBoardingSession == boardingSession) {
            return
        }

        onBoardingSession = boardingSession
        adCounter = 1
    }

    /**
     * Each active online-status item starts a presence stream through flatMap. A non-TimedItem
     * value makes cast fail, and the error is logged.
     */
    fun observeOnlineStatus() {
        productRepository.observeItemType(ItemType.GET_PEER_ONLINE_STATUS)
            .cast(TimedItem::class.java)
            .filter { it.isActive }
            .flatMap { onlineStatusManager.observeStates() }
            .subscribe({ statusSubject.onNext(it) }, Timber::e)
            .also(::addDisposable)
    }

    /**
     * With 20 profiles, index 16 gives 16 > 15, so more are loaded. An empty list is always near
     * its end.
     */
    fun isNearEnd(): Boolean = getIndex() > peerProfiles.size - 5

    /**
     * The order matters: getVisibleProfile may move the index, and getPreviousProfile and
     * getNextProfile read it afterwards. The cards are always emitted, and a refresh is pinged
     * when none is visible.
     */
    private fun updateProfileCards(isFirstCard: Boolean = false) {
        val visible = getVisibleProfile()
        val previous = getPreviousProfile(isFirstCard)
        val next = getNextProfile()

        profileCardSet = Triple(previous, visible, next)

        emitProfileCards()
        if (visible == null) {
            emitRefresh()
        }
    }

    fun isBusy(): Boolean = busy
    fun isPaused(): Boolean = paused

    fun getCurrentProfile(): PeerProfile? = profileCardSet.getSecondProfile()

    /**
     * Two independent paths. The first looks only at the first DOUBLE_HEART item and skips ad
     * handling when its count is 0. The second records its states under "request-double-heart" and
     * pushes them to actionSubject.
     */
    fun doubleHeart(profile: PeerProfile, impressionOnly: Boolean = false) {
        ioToMain(
            productRepository.observeItemType(ItemType.DOUBLE_HEART)
                .take(1)
                .cast(Item::class.java)
                .firstOrError()
                .filter { it.count != 0 }
        ).subscribe(
            { handleDoubleHeart(profile, impressionOnly) },
            Timber::e
        )

        itemSource.triggerTargetInteraction(profile.toInteractionTarget())
            .manageStates("request-double-heart", subject = actionSubject)
            .subscribeIoToMain()
            .subscribeNoOp()
            .also(::addDisposable)
    }

    /**
     * Mirrors doubleHeart with the HEART item, but its interaction keeps no state, so
     * awaitDoubleHeart never sees it.
     */
    fun heart(profile: PeerProfile, impressionOnly: Boolean = false) {
        ioToMain(
            productRepository.observeItemType(ItemType.HEART)
                .take(1)
                .cast(Item::class.java)
                .firstOrError()
                .filter { it.count != 0 }
        ).subscribe(
            { handleDoubleHeart(profile, impressionOnly) },
            Timber::e
        )

        itemSource.triggerDefaultInteraction(profile.toInteractionTarget())
            .subscribeIoToMain()
            .subscribeNoOp()
            .also(::addDisposable)
    }

    /**
     * States are kept under "request-hyper-match", and no subject is fed.
     */
    fun requestHyperMatch() {
        itemSource.useItem()
            .manageStates("request-hyper-match")
            .subscribeOnIoAndObserveOnMainThread()
            .subscribeAndLogErrors()
            .also(::addDisposable)
    }

    fun isDoubleHeartFailed(): Boolean = getState("request-double-heart") == LoadState.Fail

    fun isDoubleHeartSucceeded(): Boolean = getState("request-double-heart") == LoadState.Success

    /**
     * Uses the same test as the early return in handleDoubleHeart.
     */
    fun isLimitedAtIndex(): Boolean = limited && cardIndex in INDEX_RANGE

    fun isLimited(): Boolean = limited

    /**
     * Pings a refresh on subscribe when no card is visible, so loading observers can react.
     */
    fun loadProfileCards() {
        applySchedulers(discoverRepository.loadDiscoverProfiles(reset = false))
            .manageStates("request-profile-cards")
            .doOnSubscribe {
                if (profileCardSet.getSecondProfile() == null) {
                    emitRefresh()
                }
            }
            .subscribe(
                {
                    for (profile in it) {
                        // Profiles are matched by id, so repeated pages never add the same profile
                        // twice.
                        if (peerProfiles.any { peerProfile -> peerProfile.id == profile.id }) {
                            continue
                        }

                        peerProfiles.add(profile)
                    }

                    // Cards are rebuilt only when none is visible, so appending a page does not
                    // change the current card.
                    if (profileCardSet.getSecondProfile() == null) {
                        updateProfileCards()
                    }
                },
                Timber::e
            )
            .also(::addDisposable)
    }

    /**
     * Flags are cleared before the rebuild, so the new card's event streams start with both flags
     * off.
     */
    fun onNextProfile() {
        resetFlags()
        advanceIndex()
        updateProfileCards()

        if (isNearEnd()) {
            loadProfileCards()
        }

        updateInterstitial()
    }

    /**
     * The first non-Loading state completes the Completable or fails it. actionSubject is a
     * PublishSubject, so after listening the stored state is read too: a result that came before
     * the subscription is not missed.
     */
    fun awaitDoubleHeart() = actionSubject
        .mergeWith(Observable.fromCallable { getState("request-double-heart") }.filter { it != LoadState.Uninitialized })
        .filter { it != LoadState.Loading }
        .firstOrError()
        .flatMapCompletable {
            // Any non-Loading state other than Success fails the Completable.
            if (it == LoadState.Success) {
                Completable.complete()
            } else {
                Completable.error(IllegalStateException("double heart request is failed."))
            }
        }
        .subscribeIoToMain()

    /**
     * Each call renews the card-event subscriptions for the current card.
     */
    fun getNavigationEvents(): Observable<ProfileItem> = navigationSubject.also { subscribeCardEvents() }
    fun getStatusEvents(): Observable<PresenceRepository.PresenceState> = statusSubject.subscribeOnIoAndObserveOnMainThread()

    fun observeProfileCards(): Observable<Triple<PeerProfile?, PeerProfile?, PeerProfile?>> = profileCardsSubject.observeOnMainThread()

    /**
     * Both streams filter the same pings by the state at delivery time, so at most one of them
     * passes a given ping.
     */
    fun observeCardsLoading(): Observable<Unit> = refreshSubject
        .subscribeOnIoAndObserveOnMainThread()
        .filter { getState("request-profile-cards") == LoadState.Loading }
    fun observeCardsLoaded(): Observable<Unit> = refreshSubject
        .subscribeOnIoAndObserveOnMainThread()
        .filter { getState("request-profile-cards") == LoadState.Success }

    fun observeInterstitial(): Observable<Boolean> = interstitialSubject.subscribeOnIoAndObserveOnMainThread()

    /**
     * The flag is cleared before reloading, so a repeated call does not reload again.
     */
    fun refreshIfNeeded() {
        if (refreshState.needsRefresh()) {
            refreshState.setNeedsRefresh(false)
            clearProfiles()
            loadProfileCards()
        }
    }

    /**
     * Sends a pass with the profile's id and context. It does not move the deck.
     */
    fun submitProfileAction(profile: PeerProfile) {
        profileRepository.pass(profile.id, profile.context)
            .subscribeIoToMain()
            .subscribeNoOp()
            .also(::addDisposable)
    }

    fun setBusy(value: Boolean) { busy = value }
    fun setPaused(value: Boolean) { paused = value }
    fun setLimited(value: Boolean) { limited = value }

    /**
     * Delegates directly to itemSource, as do the next two overrides.
     */
    override fun getSelectedItem(): Observable<InventoryItemType> = itemSource.getSelectedItem()

    override fun getDefaultItem(): Observable<InventoryItemType> = itemSource.getDefaultItem()

    override fun getPreviousItem(): Observable<InventoryItemType> = itemSource.getPreviousItem()

    override val reporter: Reporter get() = repository

    fun isFemaleUser(): Boolean = currentProfile().gender == Gender.FEMALE

    /**
     * Acts only if the first online-status item is active. startStatusTracking and
     * stopStatusTracking read it just once.
     */
    fun startStatusTracking(userId: String) {
        productRepository.observeItemType(ItemType.GET_PEER_ONLINE_STATUS)
            .cast(TimedItem::class.java)
            .take(1)
            .firstOrError()
            .filter { it.isActive }
            .subscribe({ onlineStatusManager.observeOnline(userId) }, Timber::e)
            .also(::addDisposable)
    }

    fun stopStatusTracking(userId: String) {
        productRepository.observeItemType(ItemType.GET_PEER_ONLINE_STATUS)
            .cast(TimedItem::class.java)
            .take(1)
            .firstOrError()
            .filter { it.isActive }
            .subscribe({ onlineStatusManager.observeOffline(userId) }, Timber::e)
            .also(::addDisposable)
    }

    companion object {
        /**
         * The first ten card positions, used for the limited checks.
         */
        private val INDEX_RANGE = 0 until 10
    }
}
