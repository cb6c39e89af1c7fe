/*
 * Gives the edit fragment a profile stream and saves one field behind a loading dialog. editField
 * turns the editor's save Completable into a Single<Unit> so that
 * LoadingDialogFragment.showWithDataJob can run it, then maps the result back to a Completable.
 */
package com.galtedor.vana.ui.profile.editInfoField

import androidx.fragment.app.FragmentManager
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.information.AbstractUserInfoField
import com.galtedor.vana.model.user.information.UserInfoEditMode
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.ui.dialog.LoadingDialogFragment
import com.galtedor.vana.userprofile.ProfileEditor
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.Callable

class EditProfileInfoFieldViewModel(
    private val profileRepository: MyProfileSource,
    private val fieldRepository: ProfileEditor) : BaseViewModel() {
    fun editField(manager: FragmentManager, field: AbstractUserInfoField): Completable {
        // toSingle emits Unit from UnitCallable when the save completes; a save error passes
        // through as the Single's error.
        val saveJob = fieldRepository.saveInfoField(field, UserInfoEditMode.PROFILE_EDIT)
            .toSingle(UnitCallable)
        return LoadingDialogFragment.showWithDataJob(manager, saveJob)
            .flatMapCompletable(CompletionMapper)
    }

    fun getMyProfile(): Observable<MyProfile> {
        // Subscribes on the IO scheduler and delivers on the main thread, so the fragment's
        // subscriber can touch views.
        return profileRepository.profileStream().subscribeOnIoAndObserveOnMainThread()
    }

    private object UnitCallable : Callable<Unit> {
        override fun call() {
        }
    }

    private object CompletionMapper : Function<Unit, CompletableSource> {
        /**
         * Ignores the Unit result and completes.
         */
        override fun apply(u: Unit): Completable {
            return Completable.complete()
        }
    }
}
