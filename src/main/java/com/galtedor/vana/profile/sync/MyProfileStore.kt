/*
 * Keeps the user's profile in a BehaviorSubject that readers observe, filling it from the profile
 * provider and again whenever a profile-refresh push arrives. prepareData and restart both go
 * through reload, which publishes an empty profile, then subscribes to pushes, then fetches.
 * restart also completes the current subject and swaps in a new one, so streams taken earlier from
 * profileStream end and must be requested again.
 */
package com.galtedor.vana.profile.sync

import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnIo
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.push.command.RefreshMyProfileMessage
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.information.UserInfoEditMode
import com.galtedor.vana.push.PushMessageSource
import com.galtedor.vana.userprofile.ProfileProvider
import com.galtedor.vana.util.retry.RetryPolicy
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import org.koin.core.KoinComponent
import timber.log.Timber
import java.util.concurrent.TimeUnit

open class MyProfileStore(
    private val profileRepository: ProfileProvider,
    private val pushSource: PushMessageSource
) : MyProfileSource, RetryPolicy, KoinComponent {
  private var pushSubscription: Disposable? = null
  private var ucAccessSubscription: Disposable? = null
  private var refreshSubscription: Disposable? = null
  /**
   * Resolved lazily from the Koin root scope, so the tracker is looked up on the first reload
   * rather than at construction.
   */
  private val sessionTracker by getKoin().rootScope.let { scope -> lazy { scope.get<EventTracker>() } }

  private var bus: BehaviorSubject<MyProfile>

  init {
    bus = BehaviorSubject.create()
  }

  /**
   * member 프로필 새롭게 데이터를 가져와서 반영한다.
   */
  private fun refreshProfile(refresh: Boolean, mode: UserInfoEditMode) {
    refreshSubscription?.dispose()
    // Disposing the previous fetch first means only the newest request can publish a profile into
    // the bus.
    ucAccessSubscription?.dispose()
    ucAccessSubscription = retryUnlessUnauthorized(
      profileRepository.getMyProfile(refresh, bus, mode).subscribeOnIoAndObserveOnIo()
    )
        .doOnSubscribe { }
        .doFinally { ucAccessSubscription?.dispose() }
        .subscribe({ profile ->
          bus.onNext(profile)
        }) { Timber.e(it, "Error while refreshing profile data") }
  }

  private fun subscribePushRefresh(mode: UserInfoEditMode) {
    pushSubscription?.dispose()
    pushSubscription = pushSource
        .observe(PushMessage.Type.REFRESH_MY_PROFILE)
        .cast(RefreshMyProfileMessage::class.java)
        .subscribeOnIoAndObserveOnIo()
        .doOnNext { }
        .subscribe({
          // A push carrying no profile asks for a forced refresh (refresh = true); one that
          // carries a profile fetches without forcing.
          refreshProfile(it.profile == null, mode)
        }, Timber::e)
  }

  /**
   * 회원 정보를 다시 셋팅하기 위한 함수
   * 1) 기존 프로필을 초기화한다.
   * 2) 푸쉬 메시지에 의한 프로필 리프레시 서브스크립션
   * 3) 실제로 프로필을 불러옴 (리프레시)
   */
  private fun reload(refresh: Boolean, mode: UserInfoEditMode) {
    // The empty profile goes out first, so firstProfile keeps waiting for the fetched profile
    // instead of taking stale data.
    clearProfile()
    subscribePushRefresh(mode)
    refreshProfile(refresh, mode)
    sessionTracker.restart()
  }

  private fun clearProfile() {
    bus.onNext(MyProfile.empty)
  }

  /**
   * Skips the empty placeholder and fails with a timeout if no real profile reaches the bus within
   * 100 ms of subscribing; a profile the BehaviorSubject already holds is replayed at once.
   */
  override fun firstProfile(): Single<MyProfile> {
    return bus
        .filter { !it.isEmpty }
        .take(1)
        .timeout(100, TimeUnit.MILLISECONDS)
        .firstOrError()
  }

  override fun profileStream(): Observable<MyProfile> = bus

  override fun prepareData(mode: UserInfoEditMode) = reload(false, mode)

  override fun restart(mode: UserInfoEditMode) {
    pushSubscription?.dispose()
    ucAccessSubscription?.dispose()
    bus.onComplete() // 구독중인 프로필 구독 작업 모두 멈춤.
    bus = BehaviorSubject.create() // 새롭게 구독을 시작할 수 있도록.
    // Reloads with refresh = true, whereas prepareData reloads with false.
    reload(true, mode)
  }

  companion object {
  }
}
