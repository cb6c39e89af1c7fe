package com.galtedor.vana.ui

import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.PunishmentStatus
import com.galtedor.vana.util2.LocationErrors
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Profile source interface for collecting MyProfile state.
 */
interface ProfileStateSource {
    sealed class ProfileState {
        /**
         * 유저가 존재하지 않음
         */
        object Empty : ProfileState()

        /**
         * 유저가 존재하지만 가입이 완료되지 않은 경우.
         * @see MyProfile.isSignedUp
         */
        class NotSignedUp(val profile: MyProfile) : ProfileState()

        /**
         * 정상적으로 정보가 조회됨.
         */
        class Normal(val profile: MyProfile) : ProfileState()

        /**
         * 영구정지 상태.
         */
        object Banned : ProfileState()

        /**
         * 접근 불가 영역. 정지 처리 중이거나 정지된 상태.
         */
        object Suspended : ProfileState()

        /**
         * 조회 중 LocationErrors 로 판별된 오류가 발생한 상태.
         */
        object NetworkError : ProfileState()
    }

    /**
     * Load current state by loading current user info.
     */
    fun load(userInfoSingle: Single<MyProfile>): Single<ProfileState> {
        // A location error becomes a NetworkError state, while other failures still reach the
        // subscriber as errors.
        return userInfoSingle.map(ProfileMapper)
            .onErrorResumeNext(ErrorMapper)
    }
}

private object ProfileMapper : Function<MyProfile, ProfileStateSource.ProfileState> {
    override fun apply(profile: MyProfile): ProfileStateSource.ProfileState {
        // Order matters: an empty profile is checked before sign-up, and punishment only applies
        // to signed-up users.
        return when {
            profile.isEmpty -> ProfileStateSource.ProfileState.Empty
            !profile.isSignedUp -> ProfileStateSource.ProfileState.NotSignedUp(profile)
            else -> when (profile.punishmentState) {
                PunishmentStatus.BANNED -> ProfileStateSource.ProfileState.Banned
                // A punishment still being processed is treated the same as a suspension.
                PunishmentStatus.PROCESSING,
                PunishmentStatus.SUSPENDED -> ProfileStateSource.ProfileState.Suspended
                else -> ProfileStateSource.ProfileState.Normal(profile)
            }
        }
    }
}

private object ErrorMapper : Function<Throwable, SingleSource<out ProfileStateSource.ProfileState>> {
    override fun apply(throwable: Throwable): SingleSource<out ProfileStateSource.ProfileState> {
        return when {
            // Only errors recognised by LocationErrors are turned into a value; the rest are
            // passed on unchanged.
            LocationErrors.isLocationException(throwable) -> Single.just(ProfileStateSource.ProfileState.NetworkError)
            else -> Single.error(throwable)
        }
    }
}
