package com.galtedor.vana.profile.sync

import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.information.UserInfoEditMode
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Profile bus plus lifecycle control; restart ends the current profileStream, so subscribers must
 * subscribe again to keep receiving updates.
 */
interface MyProfileSource {

  /**
   * 초기 프로필을 스트림으로 리턴
   */
  fun firstProfile(): Single<MyProfile>

  /**
   * 프로필 변경 알림 스트림 리턴
   */
  fun profileStream(): Observable<MyProfile>

  /**
   * 기존 프로필을 초기화한 뒤 푸쉬 메시지에 의한 프로필 리프레시를 구독하고
   * 프로필을 새로 불러온다.
   */
  fun prepareData(mode: UserInfoEditMode = UserInfoEditMode.PROFILE_EDIT)

  /**
   * 진행 중인 RxJob 작업을 모두 정지하고 기존 프로필 스트림을 종료한다.
   * 이후 새 스트림으로 RxJob을 다시 설정하고 프로필을 새롭게 갱신한다.
   */
  fun restart(mode: UserInfoEditMode = UserInfoEditMode.PROFILE_EDIT)
}
