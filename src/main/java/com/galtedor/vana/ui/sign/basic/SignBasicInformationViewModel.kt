/*
 * Gives the sign-up pages access to the profile: saveProfile and updateGenderIdentity return
 * Completables from the profile editor with ioToMain applied, and observeProfile returns the
 * profile stream switched to IO and observed on main. Only the profile save is passed through
 * manageStates, under REQUEST_UPDATE_MY_PROFILE, so the gender identity save has no state
 * tracking.
 */
package com.galtedor.vana.ui.sign.basic

import com.galtedor.vana.userprofile.ProfileEditor
import com.galtedor.vana.model.sign.GenderIdentitiesItem
import com.galtedor.vana.model.user.EditableMyProfile
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.rx.ioToMain
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Completable
import io.reactivex.Observable

class SignBasicInformationViewModel(
    private val profileUpdater: ProfileEditor,
    private val profileProvider: MyProfileSource
) : BaseViewModel() {
    fun saveProfile(profile: EditableMyProfile): Completable {
        return manageStates(profileUpdater.updateProfile(profile), REQUEST_UPDATE_MY_PROFILE)
            .ioToMain()
    }

    fun updateGenderIdentity(item: GenderIdentitiesItem): Completable {
        return profileUpdater.saveGender(item)
            .ioToMain()
    }

    fun observeProfile(): Observable<MyProfile> {
        return profileProvider.profileStream()
            .subscribeOnIoAndObserveOnMainThread()
    }

    companion object {
        // states
        const val REQUEST_UPDATE_MY_PROFILE: String = "request-update-my-profile"
    }
}
