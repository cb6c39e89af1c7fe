/*
 * Saves a new preferred gender to the user's profile. setGenderPreference takes the first profile
 * from the source and copies it into an editable form with the new preference. It then hands that
 * copy to ProfileEditor and turns on the loading flag through loadingIndicator when the work is
 * subscribed.
 */
package com.galtedor.vana.ui.setting.gender

import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.model.user.PreferredGender
import com.galtedor.vana.billing.BillingClientWrapper
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.rx.ioToMain
import com.galtedor.vana.rx.subscribeNoOp
import com.galtedor.vana.ui.base.BaseUserViewModel
import com.galtedor.vana.userprofile.ProfileEditor
import io.reactivex.disposables.Disposable

class PreferGenderViewModel(
    itemStatusStore: ItemStatusStore,
    private val profileSource: MyProfileSource,
    private val profileRepository: ProfileEditor,
    private val loadingIndicator: BillingClientWrapper
) : BaseUserViewModel(profileSource, itemStatusStore) {

    private var pendingUpdate: Disposable? = null

    fun setGenderPreference(preferredGender: PreferredGender) {
        // Disposing the previous save first means that only the latest choice is written when taps
        // come in quick succession.
        pendingUpdate?.dispose()
        pendingUpdate = profileSource.firstProfile()
            .flatMapCompletable { profile ->
                val newProfile = profile.toEditable()
                newProfile.genderPreference = preferredGender
                profileRepository.updateProfile(newProfile)
            }
            .doOnSubscribe { loadingIndicator.setLoading(true) }
            .ioToMain()
            .subscribeNoOp()
    }
}
