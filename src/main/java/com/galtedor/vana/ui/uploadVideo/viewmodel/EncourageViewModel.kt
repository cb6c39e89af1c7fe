/*
 * Backs the encouragement screen by starting a video upload, choosing the encouragement items from
 * the user's gender, and refreshing products on dismiss. Content items are derived from
 * observeMyProfile, which waits for the first real profile and delivers it on the main thread.
 */
package com.galtedor.vana.ui.uploadVideo.viewmodel

import android.net.Uri
import com.galtedor.vana.upload.ChatRepository
import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.model.user.Gender
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.ui.uploadVideo.epoxy.EncouragementType
import com.galtedor.vana.rx.subscribeAndLogErrors
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import org.koin.core.KoinComponent

class EncourageViewModel(
    private val userRepository: MyProfileSource,
    private val mediaRepository: ChatRepository,
    private val productRepository: ProductRepository
) : BaseViewModel(), KoinComponent {

    companion object {
        private val defaultItems = listOf(
            EncouragementType.VIDEO_BOOST,
            EncouragementType.DOUBLE_HEART
        )
        private val femaleItems = listOf(
            EncouragementType.VIDEO_BOOST,
            EncouragementType.DOUBLE_HEART
        )
    }

    /**
     * Female maps to femaleItems, and every other gender, including UNDEFINED, maps to
     * defaultItems.
     */
    private fun getContentItemsBy(gender: Gender) = when (gender) {
        Gender.FEMALE -> femaleItems
        else -> defaultItems
    }

    fun onVideoSelected(uri: Uri) {
        // Upload errors are only logged, and the subscription is handed to addDisposable.
        mediaRepository.upload(uri)
            .subscribeAndLogErrors()
            .also { addDisposable(it) }
    }

    /**
     * Errors from the profile stream, or the stream completing with no matching profile, reach the
     * subscriber as a Single error.
     */
    fun observeContentItems(): Single<List<EncouragementType>> = observeMyProfile()
        .map(GenderMapper)
        .map { getContentItemsBy(it) }

    // First profile that is not the placeholder one
    fun observeMyProfile(): Single<MyProfile> = userRepository
        .profileStream()
        .filter(ProfileFilter)
        .take(1)
        .firstOrError()
        .subscribeOnIoAndObserveOnMainThread()

    fun dismiss() {
        productRepository.refreshProducts()
    }

    private object GenderMapper : Function<MyProfile, Gender> {
        /**
         * A profile without a gender is treated as UNDEFINED, which yields defaultItems.
         */
        override fun apply(t: MyProfile): Gender = t.gender ?: Gender.UNDEFINED
    }

    private object ProfileFilter : Predicate<MyProfile> {
        /**
         * Compares against the editable form of the empty profile, so the result depends on
         * MyProfile equality.
         */
        override fun test(t: MyProfile): Boolean = t != MyProfile.empty.toEditable()
    }

}
