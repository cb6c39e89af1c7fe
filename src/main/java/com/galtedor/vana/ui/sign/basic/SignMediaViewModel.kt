/*
 * Adds profile media during sign-up and reports when the profile reflects the new item. addMedia
 * starts two jobs held by the view model, re-saving the current media list of the chosen type and
 * uploading the file, then returns a Completable driven by the profile stream. The private
 * function objects do the list picking, flattening, URI matching and completion mapping for those
 * chains.
 */
package com.galtedor.vana.ui.sign.basic

import android.net.Uri
import com.galtedor.vana.userprofile.ProfileEditor
import com.galtedor.vana.model.content2.UserContentMedia
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.QuestionType
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.upload.ChatRepository
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.rx.ioToMain
import com.galtedor.vana.rx.observeOnMain
import com.galtedor.vana.rx.subscribeAndLogErrors
import com.galtedor.vana.rx.subscribeNoOp
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class SignMediaViewModel(
    private val profileProvider: MyProfileSource,
    private val profileUpdater: ProfileEditor,
    private val mediaUploader: ChatRepository
) : BaseViewModel() {

    fun observeProfile(): Observable<MyProfile> {
        return profileProvider.profileStream()
            .subscribeOnIoAndObserveOnMainThread()
    }

    /**
     * Example: for MEDIA_VIDEO with videos [a, b], saveContent runs for a and for b, and the
     * upload of uri starts at the same time. The returned Completable finishes once an emitted
     * profile's first video has effectiveUri equal to uri. If the stream ends without a match,
     * firstOrError turns that into an error.
     */
    fun addMedia(uri: Uri, type: QuestionType): Completable {
        addDisposable(
            profileProvider.profileStream()
                .take(1)
                .map(MediaListMapper(type))
                .flatMap(MediaToObservableMapper)
                .flatMapCompletable { media ->
                    profileUpdater.saveContent(media)
                }
                .ioToMain()
                .subscribeNoOp()
        )

        // Upload errors are only logged; the returned Completable depends on the profile stream,
        // not on this upload.
        addDisposable(mediaUploader.upload(uri).subscribeAndLogErrors())

        return observeProfile()
            .filter(MediaUriMatchFilter(type, uri))
            .take(1)
            .firstOrError()
            .flatMapCompletable(CompletableMapper)
            .observeOnMain()
    }

    private class MediaListMapper(private val type: QuestionType) : Function<MyProfile, List<UserContentMedia>> {
        override fun apply(profile: MyProfile): List<UserContentMedia> {
            // Any type other than MEDIA_VIDEO falls back to images here, while MediaUriMatchFilter
            // rejects every type that is neither video nor photo.
            return when (type) {
                QuestionType.MEDIA_VIDEO -> profile.videos
                else -> profile.images
            }
        }
    }

    private object MediaToObservableMapper : Function<List<UserContentMedia>, Observable<UserContentMedia>> {
        override fun apply(list: List<UserContentMedia>): Observable<UserContentMedia> {
            return Observable.fromIterable(list)
        }
    }

    private class MediaUriMatchFilter(private val type: QuestionType, private val uri: Uri) : Predicate<MyProfile> {
        override fun test(profile: MyProfile): Boolean {
            val media = when (type) {
                // Only the first item of each list is checked, so a match requires the new media
                // to head its list.
                QuestionType.MEDIA_VIDEO -> profile.videos.firstOrNull()
                QuestionType.MEDIA_PHOTO -> profile.images.firstOrNull()
                else -> null
            } ?: return false

            return media.effectiveUri == uri
        }
    }

    private object CompletableMapper : Function<MyProfile, CompletableSource> {
        /**
         * The matching profile's contents are ignored; reaching this point just means the match
         * happened.
         */
        override fun apply(profile: MyProfile): CompletableSource {
            return Completable.complete()
        }
    }
}
