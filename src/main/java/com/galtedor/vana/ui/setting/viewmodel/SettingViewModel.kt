/*
 * Gives the settings screen its data as RxJava streams and applies profile edits. Each read passes
 * a repository stream through subscribeOnIoAndObserveOnMainThread, and each write goes through
 * ioToMain. The two profile updates share one path: take the first profile from MyProfileSource,
 * convert it with toEditable, change one field, save it through ProfileEditor, and only after that
 * completes flag the profile as updated.
 */
package com.galtedor.vana.ui.setting.viewmodel

import com.galtedor.vana.rx.ioToMain
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.notification.MetadataRepository
import com.galtedor.vana.profile.CallableTimeRepository
import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.userprofile.ProfileEditor
import com.galtedor.vana.model.offlinecall.OffLineCallTime
import com.galtedor.vana.billing.BillingClientWrapper
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.base.BaseUserViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class SettingViewModel(
        itemStatusStore: ItemStatusStore,
        private val myProfileRepository: MyProfileSource,
        private val profileRepository: ProfileEditor,
        private val profileUpdateNotifier: BillingClientWrapper,
        private val notificationSettings: CallableTimeRepository,
        private val metadataRepository: MetadataRepository

) : BaseUserViewModel(myProfileRepository, itemStatusStore) {

    /**
     * A single load of the offline call time, unlike observeProfileTime, which keeps emitting from
     * observeCallableTime.
     */
    fun observeOfflineCallTime(): Single<OffLineCallTime>
            = notificationSettings.loadCallableTime().subscribeOnIoAndObserveOnMainThread()

    fun observeTeamSlide(): Observable<Boolean>
            = notificationSettings.observeCallableStatus().subscribeOnIoAndObserveOnMainThread()

    fun observeProfileTime(): Observable<OffLineCallTime>
            = notificationSettings.observeCallableTime().subscribeOnIoAndObserveOnMainThread()

    fun observeDistancePreferenceVisible(): Single<Boolean>
            = metadataRepository.get(false).map(EnabledMapper).subscribeOnIoAndObserveOnMainThread()

    fun observeNotifications(): Single<Boolean> = notificationSettings.refreshCallableStatus().subscribeOnIoAndObserveOnMainThread()

    /**
     * begin and end become the inclusive ageRange, so 20 and 30 give 20..30; begin greater than
     * end gives an empty range.
     */
    fun updateFreeTimeRange(begin: Int, end: Int): Completable {
        return ioToMain(
                myProfileRepository.firstProfile()
                        .flatMapCompletable { this.profileRepository.updateProfile(it.toEditable()
                                .apply { this.ageRange = begin..end }) }
                        .doOnComplete{ profileUpdateNotifier.setProfileUpdated(true) }
        )
    }

    fun updateDistance(distance: Double): Completable {
        // As in updateFreeTimeRange, setProfileUpdated(true) runs only after updateProfile
        // completes; an error skips it and reaches the subscriber.
        return ioToMain(
                myProfileRepository.firstProfile()
                        .flatMapCompletable { this.profileRepository.updateProfile(it.toEditable().apply { this.distancePreference = distance }) }
                        .doOnComplete { profileUpdateNotifier.setProfileUpdated(true) }
        )
    }

    fun deleteAccount(): Completable {
        // Unlike the profile updates, this does not call setProfileUpdated.
        return ioToMain(profileRepository.deleteAccount())
    }
}
