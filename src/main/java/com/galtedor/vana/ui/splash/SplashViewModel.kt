/*
 * Backs the splash screen's data work. On creation it starts an inventory refresh and a chat-room
 * fetch in the background without waiting for them. resolveNextScreen joins a location update,
 * device registration and the first non-empty profile into one Single passed to load.
 * observeSessionValid reports whether the app version is supported. Activity results are forwarded
 * to the same location tracker, which is released when the view model is cleared.
 */
package com.galtedor.vana.ui.splash

import androidx.fragment.app.Fragment
import com.galtedor.vana.data.inventory.InventoryStore
import com.galtedor.vana.rx.subscribeIgnoringErrors
import com.galtedor.vana.rx.subscribeLogErrors
import com.galtedor.vana.rx.subscribeNoOp
import com.galtedor.vana.rx.subscribeOnIo
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.feature.auth.SignInService
import com.galtedor.vana.feature.completable.CompletableMapper
import com.galtedor.vana.media.LocationTracker
import com.galtedor.vana.notification.MetadataRepository
import com.galtedor.vana.model.identity.AndroidId
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.ProfileStateSource
import com.galtedor.vana.ui.ProfileStateSource.ProfileState
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.usecase.match.ChatRoomListUseCase
import io.reactivex.Completable
import io.reactivex.Single

class SplashViewModel(
    private val sessionRepository: MetadataRepository,
    private val locationTracker: LocationTracker,
    private val signInService: SignInService,
    private val myProfileSource: MyProfileSource,
    private val inventoryDataSource: InventoryStore,
    private val matchUseCase: ChatRoomListUseCase,
    private val profileUseCase: CompletableMapper
) : BaseViewModel(), ProfileStateSource {

    init {
        // Both calls run inside one action subscribed on io, so construction does not wait for
        // them.
        Completable
            .fromAction {
                refreshInventory()
                loadStartupData()
            }
            .subscribeOnIo()
            .subscribeNoOp()
    }

    private fun refreshInventory() {
        inventoryDataSource.updateInventoryRemotely()
    }

    private fun loadStartupData() {
        // The chat-room fetch is kept as a disposable of this view model, and its errors are
        // ignored.
        addDisposable(matchUseCase.fetchChatRooms(true).subscribeIgnoringErrors())
    }

    fun saveProfile(androidId: AndroidId) {
        // The Android ID is turned into a Completable and run on io. Errors are logged and never
        // reach the caller.
        profileUseCase.toCompletable(androidId).subscribeOnIo().subscribeLogErrors()
    }

    /**
     * Each andThen starts only after the step before it completes. First the location is updated.
     * Then the device is registered using the first profile whose instance token is non-empty.
     * Then the first profile other than MyProfile.empty is taken, and firstOrError turns it into a
     * Single that fails if that stream ends without one. A location update that fails or never
     * completes stops the rest.
     */
    fun resolveNextScreen(fragment: Fragment): Single<ProfileState> {
        return load(locationTracker
            .updateLocation(fragment)
            .subscribeOnIo()
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .andThen(
                signInService.observeProfile()
                    .filter { it.firebaseInstanceToken.isNotEmpty() }
                    .take(1)
                    .flatMapCompletable {
                        // If observeProfile completes without a non-empty token, take(1) completes
                        // empty and no registration happens, but the chain still moves on.
                        signInService.registerDevice(it.firebaseInstanceToken)
                    }
            )
            .andThen(
                myProfileSource.profileStream()
                    .filter { it != MyProfile.empty }
                    .take(1)
            )
            .firstOrError())
            .subscribeOnIoAndObserveOnMainThread()

    }

    override fun onCleared() {
        // The tracker is released before super.onCleared.
        locationTracker.release()
        super.onCleared()
    }

    fun observeSessionValid(): Single<Boolean> {
        return sessionRepository.isSupported().subscribeOnIoAndObserveOnMainThread()
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int) {
        // Lets the location tracker react to results that SplashFragment received.
        locationTracker.onGpsActivityResult(requestCode, resultCode)
    }
}
