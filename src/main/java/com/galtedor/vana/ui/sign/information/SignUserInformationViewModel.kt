/*
 * Backs the sign-up information screen. loadProfile streams profile updates to the main thread,
 * and updateField saves one field in SIGN_UP mode through manageStates under the
 * REQUEST_UPDATE_FIELD key.
 */
package com.galtedor.vana.ui.sign.information

import com.galtedor.vana.userprofile.ProfileEditor
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.information.AbstractUserInfoField
import com.galtedor.vana.model.user.information.UserInfoEditMode
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.rx.ioToMain
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Completable
import io.reactivex.Observable

class SignUserInformationViewModel(private val userInfoRepository: ProfileEditor,
                                   private val userEvents: MyProfileSource
) : BaseViewModel() {

    /**
     * The stream is not limited to one item, so observers receive each later profile the source
     * emits.
     */
    fun loadProfile(): Observable<MyProfile> {
        return userEvents.profileStream()
                .subscribeOnIoAndObserveOnMainThread()
    }

    fun updateField(field: AbstractUserInfoField): Completable {
        return userInfoRepository.saveInfoField(field, UserInfoEditMode.SIGN_UP)
                .manageStates(REQUEST_UPDATE_FIELD)
                .ioToMain()
    }

    companion object {
        private const val REQUEST_UPDATE_FIELD = "request-update-field"
    }
}
