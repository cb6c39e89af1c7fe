package com.galtedor.vana.ui.sign.complete

import com.galtedor.vana.data.applyRetryOnError
import com.galtedor.vana.userprofile.ProfileEditor
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.information.UserInfoEditMode
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Single

class SignCompleteViewModel(private val userEvents: MyProfileSource,
                            private val userInfoRepository: ProfileEditor
) : BaseViewModel() {

    /**
     * Restarts the source in profile-edit mode, then waits for the first profile that is not the
     * empty placeholder the restart publishes; errors if the stream completes first.
     */
    private fun awaitProfileEdit(): Single<MyProfile> {
        userEvents.restart(UserInfoEditMode.PROFILE_EDIT)
        return userEvents.profileStream()
                .filter { profile -> profile != MyProfile.empty }
                .take(1)
                .firstOrError()
    }

    fun requestSignComplete(): Single<MyProfile> {
        // Sign-up is completed, with retry, before waiting for the profile; a failure after
        // retrying skips the wait.
        return userInfoRepository
                .completeSignUp()
                .applyRetryOnError()
                .andThen(Single.defer { awaitProfileEdit() })
                .manageStates(REQUEST_SIGN_COMPLETE)
                .subscribeOnIoAndObserveOnMainThread()
    }

    /**
     * Uses only the first emitted profile.
     */
    fun loadProfileText(): Single<CharSequence> {
        return userEvents.profileStream()
                .take(1)
                .firstOrError()
                .map { profile -> profile.nickname }
                .subscribeOnIoAndObserveOnMainThread()
    }

    companion object {
        private const val REQUEST_SIGN_COMPLETE = "request-sign-complete"
    }
}
