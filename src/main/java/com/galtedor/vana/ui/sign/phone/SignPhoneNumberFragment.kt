/*
 * Collects a country code and phone number, requests a verification code, and opens the
 * verification screen when the request succeeds. onViewCreated sets up four things: the country
 * code fetch, the picker's result listener, the Next button and the number-field watcher. The text
 * in tvCountryE164Code is shared state: both the fetch and the picker write to it, and Next reads
 * it back as the country code to send. setErrorState(true) runs after a failed request, and the
 * next edit to the number clears it.
 */
package com.galtedor.vana.ui.sign.phone

import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.util2.subscribeThrottledClicks as onThrottledClick
import com.galtedor.vana.model.sign.CountryCode
import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.ui.dialog.LoadingDialogFragment
import com.galtedor.vana.ui.sign.phone.country.CountryCodeFragment
import com.galtedor.vana.ui.sign.phone.verification.PhoneVerificationFragment
import com.galtedor.vana.ui.sign.widget.SignProfilePageControlBtns
import com.galtedor.vana.util.StringResolver
import com.jakewharton.rxbinding3.widget.textChanges
import kotlinx.android.synthetic.main.fragment_sign_phone_number_input.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SignPhoneNumberFragment : Fragment(), SignPhoneNumberErrorHandler {

  companion object {
    private val screen = AnalyticsScreen.SIGN_PHONE_NUMBER

    fun create() = SignPhoneNumberFragment()
  }

  private val viewModel by viewModel<SignPhoneNumberViewModel>()
  private val analytics by inject<EventTracker>()
  /**
   * Both injected properties override members of SignPhoneNumberErrorHandler, which
   * getErrorMessage and showError rely on.
   */
  override val errorMessageResolver by inject<StringResolver>()
  override val dialogManager by inject<ToastDisplay>()

  private fun setupButtons() {
    vBottomPageControlBtnsId.apply {
      setNextEnabled(false)

      setOnPrevClickListener {
        analytics.logEvent(screen, AnalyticsAction.CLICK_PREV)
        parentFragmentManager.popBackStack()
      }

      setOnNextClickListener {
        // The code sent is whatever showCountryCode last displayed, whether it came from the
        // fetch, the default or the picker.
        val countryCode = tvCountryE164Code.text.toString()
        // If the text does not parse as a Long, such as an empty field, the click does nothing and
        // logs no event. Leading zeros are lost, so "0123" is sent as 123.
        val phoneNumber = etPhoneNumber.text?.toString()?.toLongOrNull()
          ?: return@setOnNextClickListener

        analytics.logEvent(screen, AnalyticsAction.CLICK_NEXT)
        requestVerificationCode(countryCode, phoneNumber)
      }
    }
  }

  private fun observeCountryCode() {
    // When context is null, null is passed in place of a TelephonyManager. A fetch error is
    // replaced with CountryCode.Default, so the field still gets a code.
    viewModel.fetchCountryCode(context?.getSystemService<TelephonyManager>())
      .onErrorReturn { CountryCode.Default }
      .autoDisposeOnDestroy(this)
      .subscribe({ showCountryCode(it) }, Timber::e)
  }

  private fun setupCountryCodePicker() {
    // The picker returns its choice under "request-country-code" with the bundle key
    // "kCountryCode". If no parcelable is present, the result is ignored.
    parentFragmentManager.setFragmentResultListener("request-country-code", this) { _, data ->
      data.getParcelable<CountryCode>("kCountryCode")?.let { showCountryCode(it) }
    }

    tvCountryE164Code.onThrottledClick {
      analytics.logEvent(screen, AnalyticsAction.SELECT_COUNTRY_CODE)

      // allowStateLoss lets the commit proceed even after state is saved. add places the picker
      // over this fragment without replacing it, so popping the back stack returns here.
      parentFragmentManager.commit(allowStateLoss = true) {
        add(R.id.content, CountryCodeFragment.create())
        addToBackStack(null)
      }
    }
  }

  private fun observePhoneNumber() {
    etPhoneNumber.textChanges()
      .skipInitialValue()
      .autoDisposeOnDestroy(this)
      .subscribe({
        // Every edit clears the error display. setErrorState(false) enables Next, and the parse
        // check below then decides its final state.
        setErrorState(false)
        val number = it.toString().toLongOrNull()
        if (number != null) {
          // Enable button only if the text parses as a number
          vBottomPageControlBtnsId.setNextEnabled(true)
        } else {
          // Disable button when the text is not a valid number.
          vBottomPageControlBtnsId.setNextEnabled(false)
        }
      }, Timber::e)
  }

  private fun requestVerificationCode(countryCode: String, phoneNumber: Long) {
    // The loading dialog stays up while the view model's request runs. On success, the pair's
    // first value, token and expiry time are passed to the verification screen.
    LoadingDialogFragment
      .showWithDataJob(
        parentFragmentManager,
        viewModel.requestVerificationCode(countryCode, phoneNumber)
      )
      .autoDisposeOnDestroy(this)
      .subscribe({
        // The custom animations apply to this add and, reversed, to the later pop. The fragment is
        // added over this one and kept on the back stack.
        parentFragmentManager.commit {
          setCustomAnimations(
            R.anim.anim_slide_in_right,
            R.anim.anim_slide_out_left,
            R.anim.anim_slide_in_left,
            R.anim.anim_slide_out_right
          )
          add(
            R.id.content,
            PhoneVerificationFragment.create(
              it.first,
              it.second.token,
              it.second.expireTime
            )
          )
          addToBackStack(null)
        }
      }, {
        // An invalid number is shown inline in tvErrorMessage, and any other error goes through
        // showError. Either way the error state is set, which keeps Next disabled until the text
        // changes.
        toError(it).also { error ->
          if (error == SignPhoneNumberError.InvalidPhoneNumberError) {
            tvErrorMessage.text = getErrorMessage(error)
          } else {
            showError(error)
          }
        }
        setErrorState(true)
      })
  }

  private fun showCountryCode(countryCode: CountryCode) {
    tvCountryCodeEmoji.text = countryCode.icon.code
    tvCountryE164Code.text = countryCode.e164Code()
  }

  private fun setErrorState(isError: Boolean) {
    tvErrorMessage.isVisible = isError
    // sunsetorange marks an error and violet is the normal color. The same choice also sets the
    // underline image and the underline views below.
    val textColor = if (isError) R.color.sunsetorange else R.color.violet
    tvCountryE164Code.setTextColor(ContextCompat.getColor(requireContext(), textColor))
    etPhoneNumber.setTextColor(ContextCompat.getColor(requireContext(), textColor))

    val underlineRes = if (isError) R.drawable.ic_underline_error
    else R.drawable.ic_underline_success
    ivCountryE164Code.setImageResource(underlineRes)
    vUnderlineCountryCode.inError = isError
    vUnderlinePhoneNumber.inError = isError

    val state =
      if (isError) SignProfilePageControlBtns.State.ERROR else SignProfilePageControlBtns.State.IDLE
    vBottomPageControlBtnsId.setState(state)
    // Next is enabled or disabled together with the error state, so leaving the error state also
    // re-enables it.
    vBottomPageControlBtnsId.setNextEnabled(!isError)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater.inflate(R.layout.fragment_sign_phone_number_input, container, false).apply {
    // Swallow clicks on the root view
    setOnClickListener {}
  }

  override fun onStart() {
    super.onStart()
    analytics.logScreen(this, screen)
    // Runs on every start, so the keyboard also reopens when the user returns from the picker or
    // from verification.
    showKeyboard()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    observeCountryCode()
    setupButtons()
    setupCountryCodePicker()
    observePhoneNumber()
    // Show the keyboard again once, after the first layout change of the phone number field.
    etPhoneNumber.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
      override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
      ) {
        // The listener removes itself before showing the keyboard, so later layout changes, such
        // as showing the error message, do not reopen it.
        v.removeOnLayoutChangeListener(this)
        showKeyboard()
      }
    })
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  private fun showKeyboard() {
    val inputMethodManager =
      context?.getSystemService<InputMethodManager>()
    // Without a context nothing happens: the keyboard is not shown and the field does not get
    // focus.
    if (inputMethodManager != null) {
      inputMethodManager.showSoftInput(etPhoneNumber, 0)
      etPhoneNumber.requestFocus()
    }
  }
}
