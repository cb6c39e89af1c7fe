package com.galtedor.vana.ui.sign.phone.country

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.airbnb.epoxy.EpoxyRecyclerView
import com.galtedor.vana.R
import com.galtedor.vana.model.sign.CountryCode
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.util2.subscribeThrottledClicks
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Country code picker opened over the phone number screen. The chosen code goes back as the
 * fragment result "request-country-code" under "kCountryCode", then this screen closes.
 */
class CountryCodeFragment : Fragment() {

  companion object {
    fun create() = CountryCodeFragment()
  }

  private val viewModel by viewModel<SignCountryListViewModel>()

  private val controller = SignCountryListController { countryCode -> selectCountryCode(countryCode) }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater.inflate(R.layout.fragment_sign_country_code, container, false).apply {
    // Swallow clicks on the root view so they don't reach the screen below
    setOnClickListener {}
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    view.findViewById<EpoxyRecyclerView>(R.id.ervCountryCode).setController(controller)
    view.findViewById<View>(R.id.btnBack).subscribeThrottledClicks {
      parentFragmentManager.popBackStack()
    }

    viewModel.fetchCountryCodes()
      .autoDisposeOnDestroy(this)
      .subscribe({ controller.setCountryCodeList(it) }, Timber::e)
  }

  private fun selectCountryCode(countryCode: CountryCode) {
    parentFragmentManager.setFragmentResult("request-country-code", bundleOf("kCountryCode" to countryCode))
    parentFragmentManager.popBackStack()
  }
}
