/*
 * Keeps an editable copy of the user's profile and its non-rejected images and videos in three
 * BehaviorSubjects, fed by three separate subscriptions to profileStore.profileStream() made at
 * construction. The screen reorders media locally with moveImage and moveVideo, which change only
 * the list subjects. resubscribeIfChanged then compares those lists with the ones derived from the
 * current profile and saves any that differ. Each save or delete goes through runAndSubscribe,
 * which reloads the profile afterwards and pushes it into all three subjects at once. uploadMedia
 * works on its own and returns a Completable for the caller to subscribe to.
 */
package com.galtedor.vana.ui.profile.edit

import android.net.Uri
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.push.PushMessageSink
import com.galtedor.vana.push.PushMessageFactory.sendProfile
import com.galtedor.vana.upload.ChatRepository
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.upload2.FileCacheCleaner
import com.galtedor.vana.userprofile.ProfileEditor
import com.galtedor.vana.model.content2.UserContentImage
import com.galtedor.vana.model.content2.UserContentMedia
import com.galtedor.vana.model.content2.UserContentVideo
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.information.UserInfoEditMode
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.ui.dialog.LoadingDialogFragment
import com.galtedor.vana.rx.ioToMain
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread as subscribeSingleOnIoAndObserveOnMainThread
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

/**
 * Holds the profile being edited together with its reorderable image and video lists.
 */
class EditProfileViewModel(
    _profile: MyProfileSource,
    _action: ProfileEditor,
    _analytics: PushMessageSink,
    _files: FileCacheCleaner,
    _media: ChatRepository
) : BaseViewModel() {

    /**
     * profileSubject holds the last loaded profile and is the baseline the change checks compare
     * against, while videosSubject and imagesSubject may hold a local reordering that has not been
     * saved yet.
     */
    private val profileSubject = BehaviorSubject.create<MyProfile>()
    private val videosSubject = BehaviorSubject.create<List<UserContentVideo>>()
    private val imagesSubject = BehaviorSubject.create<List<UserContentImage>>()

    /**
     * Each access builds a new stream, so distinctUntilChanged only drops repeats within one
     * subscription.
     */
    val imagesStream: Observable<List<UserContentImage>>
        get() = imagesSubject.distinctUntilChanged().observeOnMainThread()

    val profileStream: Observable<MyProfile>
        get() = profileSubject.distinctUntilChanged().observeOnMainThread()

    val videosStream: Observable<List<UserContentVideo>>
        get() = videosSubject.distinctUntilChanged().observeOnMainThread()

    val images: List<UserContentImage>
        get() = imagesSubject.value ?: emptyList()

    /**
     * Before the first emission this falls back to MyProfile.empty.toEditable() instead of null.
     */
    val profile: MyProfile
        get() = profileSubject.value ?: MyProfile.empty.toEditable()

    val videos: List<UserContentVideo>
        get() = videosSubject.value ?: emptyList()

    private val profileActions: ProfileEditor = _action
    private val profileStore: MyProfileSource = _profile
    private val eventLogger: FileCacheCleaner = _files
    private val analyticsTracker: PushMessageSink = _analytics
    private val mediaUploader: ChatRepository = _media

    /**
     * These hold only the latest save for each list, so a new save disposes the previous one that
     * may still be pending.
     */
    private var imageDisposable: Disposable? = null
    private var videoDisposable: Disposable? = null

    init {
        // SUBSCRIBE_PROFILE_TO_STORE
        subscribeProfile()
        // SUBSCRIBE_VIDEOS_BY_PROFILE
        subscribeVideos()
        // SUBSCRIBE_IMAGES_BY_PROFILE
        subscribeImages()
    }

    /**
     * Rejected items are dropped before the cast, so positions in these lists differ from
     * positions in profile.images or profile.videos.
     */
    private fun extractImages(profile: MyProfile) = profile.images
        .filter { !it.isRejected() }
        .map { it as UserContentImage }

    private fun extractVideos(profile: MyProfile) = profile.videos
        .filter { !it.isRejected() }
        .map { it as UserContentVideo }

    private fun subscribeImages() {
        addDisposable(
            profileStore.profileStream()
                .subscribeOnIoAndObserveOnMainThread()
                .map(::extractImages)
                .subscribe(imagesSubject::onNext, Timber::e)
        )
    }

    private fun subscribeProfile() {
        addDisposable(
            profileStore.profileStream()
                // subscribe on io and observeOn main thread
                .subscribeOnIoAndObserveOnMainThread()
                .subscribe(profileSubject::onNext, Timber::e)
        )
    }

    private fun subscribeVideos() {
        addDisposable(
            profileStore.profileStream()
                .subscribeOnIoAndObserveOnMainThread()
                .map(::extractVideos)
                .subscribe(videosSubject::onNext, Timber::e)
        )
    }

    /**
     * A list counts as changed only when both its subject and profileSubject have a value and the
     * lists differ in content or order. For example, moving one image makes the list unequal to
     * the profile's, so it is saved.
     */
    fun resubscribeIfChanged() {
        if (hasVideosChanged()) {
            videoDisposable?.dispose()
            videoDisposable = observeMediaChanges(videosSubject.value ?: return)
        }

        if (hasImagesChanged()) {
            imageDisposable?.dispose()
            imagesSubject.value?.let { imageDisposable = observeMediaChanges(it) }
        }
    }

    private inline fun hasImagesChanged(): Boolean {
        val oldList = profileSubject.value?.let(::extractImages) ?: return false
        val newList = imagesSubject.value ?: return false
        return newList != oldList
    }

    private inline fun hasVideosChanged(): Boolean {
        val oldList = profileSubject.value?.let(::extractVideos) ?: return false
        val newList = videosSubject.value ?: return false
        return newList != oldList
    }

    /**
     * manageStates is keyed by the hash of the list, so a save of the same list in the same order
     * reuses the same key.
     */
    private fun observeMediaChanges(media: List<UserContentMedia>): Disposable {
        return runAndSubscribe {
            profileActions.saveMedia(media).manageStates(media.hashCode().toString())
        }
    }

    /**
     * The profile is reloaded only after fn's Completable completes. The reloaded profile is
     * pushed into all three subjects, so the change checks find no difference until the next local
     * move. If any step fails, the error is only logged and the subjects keep their current
     * values.
     */
    private fun runAndSubscribe(fn: () -> Completable): Disposable {
        val subscribe = fn().andThen(
            profileActions.getMyProfile(
                true,
                null,
                UserInfoEditMode.PROFILE_EDIT
            )
        ).subscribeSingleOnIoAndObserveOnMainThread()
        return subscribe.subscribe(
            { myProfile: MyProfile ->
                profileSubject.onNext(myProfile)
                videosSubject.onNext(extractVideos(myProfile))
                imagesSubject.onNext(extractImages(myProfile))
                sendProfile(analyticsTracker, this, myProfile)
            },
            Timber::e
        ).also { addDisposable(it) }
    }

    /**
     * selectItem is wrapped as a Single of Unit so the loading dialog helper can track it, and
     * that value is then discarded.
     */
    fun confirmAction(manager: FragmentManager, position: Int): Completable {
        return LoadingDialogFragment.showWithDataJob(manager, profileActions.selectItem(position).toSingle { Unit })
            .flatMapCompletable { Completable.complete() }
    }

    /**
     * from and to must be valid indices, or removeAt and add throw. For example, with [A, B, C],
     * moving from 0 to 2 removes A to leave [B, C], then appends it to give [B, C, A].
     */
    fun moveImage(from: Int, to: Int) {
        images.toMutableList().apply { add(to, removeAt(from)) }
            .let(imagesSubject::onNext)
    }

    fun moveVideo(from: Int, to: Int) {
        videos.toMutableList().apply { add(to, removeAt(from)) }
            .let(videosSubject::onNext)
    }

    /**
     * runAndSubscribe registers the returned Disposable with addDisposable, so it is not kept
     * here.
     */
    fun deleteMedia(item: UserContentMedia) {
        runAndSubscribe {
            // for rx state manager
            profileActions.saveContent(item).manageStates(item.id.orEmpty())
        }
    }

    /**
     * The file is prepared and uploaded, and its emitted items are ignored. Only after the upload
     * completes are cached files whose names end in .mp4 removed through eventLogger.
     */
    fun uploadMedia(fileUri: Uri): Completable {
        return  mediaUploader.upload(mediaUploader.prepare(fileUri)).ignoreElements()
            .doOnComplete { eventLogger.clean { it.name.endsWith(".mp4") } }
            // subscribe on io and observeOn main thread
            .ioToMain()
    }
}
