/*
 * Gives the country picker its list of country codes by passing SignInService.getCountryCodes
 * through subscribeOnIoAndObserveOnMainThread.
 */
package com.galtedor.vana.ui.sign.phone.country

import com.galtedor.vana.feature.auth.SignInService
import com.galtedor.vana.model.sign.CountryCode
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Single

class SignCountryListViewModel(
    private val repository: SignInService
) : BaseViewModel() {

    /**
     * The request runs only when the caller subscribes.
     */
    fun fetchCountryCodes(): Single<List<CountryCode>> {
        return subscribeOnIoAndObserveOnMainThread(repository.getCountryCodes())
    }
}
