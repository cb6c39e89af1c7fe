/*
 * Reports the serviceAgreement flag from a metadata fetch, subscribed on the IO scheduler and
 * delivered on the main thread.
 */
package com.galtedor.vana.ui.sign

import com.galtedor.vana.notification.MetadataRepository
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Single

class SignUpViewModel(
    private val repository: MetadataRepository
) : BaseViewModel() {
    
    fun observeCertified(): Single<Boolean> {
        return repository.get(true).map {
            it.serviceAgreement
        }.subscribeOnIoAndObserveOnMainThread()
    }
}
