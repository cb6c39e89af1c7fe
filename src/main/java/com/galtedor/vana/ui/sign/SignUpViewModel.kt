package com.galtedor.vana.ui.sign

import com.galtedor.vana.notification.NotificationManager2
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Single

class SignUpViewModel(
    private val repository: NotificationManager2
) : BaseViewModel() {
    
    /**
     * Emits the settings' serviceAgreement flag, read on io and delivered on the main thread.
     */
    fun observeCertified(): Single<Boolean> {
        return repository.get(true).map {
            it.serviceAgreement
        }.subscribeOnIoAndObserveOnMainThread()
    }
}
