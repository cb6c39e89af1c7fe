/*
 * Feeds the profile screens with Rx streams built from profile, product, inventory, push and
 * like-list sources, each delivered on the main thread. Like data passes through likesMeSubject:
 * loadLikesMeUsers trims the server response and pushes it into the subject, and observeViewData
 * combines the subject with subscription, gender and likes-me flags and starts a load when
 * subscribed. Heart pushes reload the same list, so view data refreshes too. The class also wraps
 * video upload with cache cleanup, exposes HyperMatch counters, and delegates ItemTypeSource calls
 * to inventoryStream.
 */
package com.galtedor.vana.ui.profile.main

import android.net.Uri
import com.galtedor.vana.data.heart.HeartUserRepository
import com.galtedor.vana.upload2.FileCacheCleaner
import com.galtedor.vana.feature.purchase.InventoryManager
import com.galtedor.vana.feature.purchase.ItemTypeSource
import com.galtedor.vana.userprofile.ProfileProvider
import com.galtedor.vana.push.PushMessageFactory
import com.galtedor.vana.push.PushService
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.badge.SlideProduct
import com.galtedor.vana.model.content.MediaUploadProgress
import com.galtedor.vana.model.content2.UserContentVideo
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.user.Gender
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.upload.ChatRepository
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.ui.profile.main.me.MyProfileViewData
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.rx.subscribeAndLogErrors
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

class ProfileViewModel(
    private val myProfileRepository: MyProfileSource,
    private val productRepository: ProductRepository,
    private val inventoryRepository: InventoryManager,
    private val inventoryStream: ItemTypeSource,
    private val peerProfileRepository: HeartUserRepository,
    private val pushRepository: PushService,
    private val cacheCleaner: FileCacheCleaner,
    private val mediaUploader: ChatRepository,
    private val peerProfileApi: ProfileProvider
) : BaseViewModel(), ItemTypeSource by inventoryStream {

    /**
     * Seeded with zero and an empty list so observeViewData can emit before any load finishes;
     * afterwards it holds the latest total and display list.
     */
    private val likesMeSubject: BehaviorSubject<Pair<Int, List<MyItemsLikeMeUser>>> = BehaviorSubject.createDefault(0 to listOf())

    private fun observeMyGender(): Observable<Gender> {
        // A null gender maps to Gender.UNDEFINED so the stream still yields a value.
        return myProfileRepository.profileStream().map { it.gender ?: Gender.UNDEFINED }
    }

    private fun observeSubscription(): Observable<SlideProduct> {
        return productRepository.subscription()
    }

    private fun observeLikesMeEnabled(): Observable<Boolean> {
        return productRepository.observeItem(ItemType.UNCOVER_LIKES_ME).map { it.isActive }
    }

    private fun loadLikesMeUsers(): Observable<Pair<Int, List<MyItemsLikeMeUser>>> {
        return peerProfileRepository.loadUsersHeartBy().map {
            // Null results count as empty. At most five profiles are kept: with 8 likes,
            // targetSize is min(8, 5) = 5 and the first five are mapped, while the server total is
            // passed on unchanged; with 0 likes the list is empty.
            val likes = it.results.orEmpty()
            val maxDisplayTargets = 5
            val targetSize = minOf(likes.size, maxDisplayTargets)
            val items = if (targetSize < 1) {
                listOf<MyItemsLikeMeUser>()
            } else {
                likes.subList(0, targetSize).map { item -> MyItemsLikeMeUser.fromProfile(item) }
            }
            it.total to items
        }.doOnNext {
            likesMeSubject.onNext(it)
        }
    }

    /**
     * distinctUntilChanged drops repeated durations so observers see only changes;
     * observeHyperMatchRemaining does the same with counts.
     */
    fun observeHyperMatchProgress(): Observable<Float> {
        return inventoryRepository.getDuration(InventoryItemType.HyperMatch)
            .map { it.toFloat() }
            .distinctUntilChanged()
            .subscribeOnIoAndObserveOnMainThread()
    }

    fun observeHyperMatchActive(): Observable<Boolean> {
        return inventoryRepository.hasItem(InventoryItemType.HyperMatch)
            .subscribeOnIoAndObserveOnMainThread()
    }

    fun observeHyperMatchRemaining(): Observable<Float> {
        return inventoryRepository.getCount(InventoryItemType.HyperMatch)
            .map { it.toFloat() }
            .distinctUntilChanged()
            .subscribeOnIoAndObserveOnMainThread()
    }

    /**
     * mergeArray follows both push types. Each push reloads the likes, replacing any load still
     * in progress.
     */
    fun observePushLikes(): Observable<Pair<Int, List<MyItemsLikeMeUser>>> {
        return Observable.mergeArray(
            pushRepository.observe(PushMessage.Type.HEARTED),
            pushRepository.observe(PushMessage.Type.DOUBLE_HEARTED)
        )
        .switchMap { loadLikesMeUsers() }
        .subscribeOnIoAndObserveOnMainThread()
    }

    fun observeViewData(): Observable<MyItemsViewData> {
        // combineLatest waits until each source has emitted once; the subject already has its
        // seed, so this waits only on the other three.
        return Observable.combineLatest(
            observeSubscription(),
            observeMyGender(),
            observeLikesMeEnabled(),
            likesMeSubject
        ) { subscription, gender, likesMeEnabled, likes ->
            MyItemsViewData(
                mySubscription = subscription,
                myGender = gender,
                likesMeEnabled = likesMeEnabled,
                likesMeUsersCnt = likes.first,
                likesMeUsers = likes.second
            )
        }.doOnSubscribe {
            // Fetch the likes list once the view data is observed
            addDisposable(loadLikesMeUsers().subscribeOnIoAndObserveOnMainThread().subscribeAndLogErrors())
        }
        .subscribeOnIoAndObserveOnMainThread()
    }

    fun observeMyProfileViewData(): Observable<MyProfileViewData> {
        // Emits once both the profile and the boost flag have a value, then again whenever either
        // one changes.
        return Observable.combineLatest(
            myProfileRepository.profileStream(),
            productRepository.observeItem(ItemType.BOOST).map { it.isActive },
            BiFunction<MyProfile, Boolean, MyProfileViewData> { myProfile, boostActive ->
                MyProfileViewData(myProfile, boostActive)
            }
        ).subscribeOnIoAndObserveOnMainThread()
    }

    fun observeVideos(): Observable<List<UserContentVideo>> {
        return myProfileRepository.profileStream()
            .map { it.videos }
            .map { it.filter { e -> !e.isRejected() }.map { e -> e as UserContentVideo } }
            .subscribeOnIoAndObserveOnMainThread()
    }

    fun bindPushLifecycle(lifecycleOwner: Any?) {
        PushMessageFactory.sendRefreshInventory(pushRepository, lifecycleOwner)
    }

    fun uploadVideo(uri: Uri): Observable<MediaUploadProgress> {
        return mediaUploader.upload(uri)
            .doOnComplete { cacheCleaner.clean { it.name.endsWith(".mp4") } }
            .observeOnMainThread()
    }

    fun loadLikesMeSingle(): Single<Pair<Int, List<MyItemsLikeMeUser>>> {
        // The first emission becomes the Single's value; if the source completes without emitting,
        // firstOrError signals an error. The load still updates likesMeSubject.
        return loadLikesMeUsers().take(1).firstOrError().subscribeOnIoAndObserveOnMainThread()
    }

    fun loadPeerProfile(profileId: String): Single<PeerProfile> {
        return peerProfileApi.getPeerProfileOf(profileId).subscribeOnIoAndObserveOnMainThread()
    }
}
