/*
 * Backs the review dialogs with profile data, review preferences and analytics. At construction it
 * subscribes to the profile stream and caches the latest profile in a BehaviorSubject. The dialogs
 * read the nickname and the support intent from that cache. Other calls forward to the review
 * repository or the event tracker.
 */
package com.galtedor.vana.ui.dialog.appReview

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.v.rating.AppReviewRepository
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.util.SupportIntents
import io.reactivex.subjects.BehaviorSubject
import org.threeten.bp.LocalDateTime
import timber.log.Timber

class AppReviewViewModel(
    profileSource: MyProfileSource,
    private val reviewPrefs: AppReviewRepository,
    private val analytics: EventTracker
) : BaseViewModel() {

    /**
     * Holds only the most recent profile, and has no value until the stream first emits.
     */
    private val profileSubject = BehaviorSubject.create<MyProfile>()

    init {
        addDisposable(
            profileSource.profileStream()
                .subscribeOnIoAndObserveOnMainThread()
                .subscribe(profileSubject::onNext, Timber::e)
        )
    }

    private fun currentProfileOrDefault(): MyProfile {
        // Before the first emission, callers get MyProfile.empty, so the title and support intent
        // use an empty profile.
        return profileSubject.value ?: MyProfile.empty
    }

    fun logEvent(screen: AnalyticsScreen, action: AnalyticsAction) = analytics.logEvent(screen, action)

    fun saveLastPromptTime() {
        // Stores the device's local date and time, without a zone.
        reviewPrefs.setLastPromptTime(LocalDateTime.now())
    }

    fun markReviewDone() {
        reviewPrefs.markReviewDone()
    }

    fun createReviewIntent(): Intent = SupportIntents.createNewRequestIntentForProfile(currentProfileOrDefault())

    fun getProfileSummary(): CharSequence = currentProfileOrDefault().nickname

    fun logScreenView(source: LifecycleOwner, screen: AnalyticsScreen) {
        // Adds the stored prompt count to each popup view event.
        analytics.logPopup(source, screen, mapOf(AnalyticsParam.COUNT to reviewPrefs.getPromptCount()))
    }
}
