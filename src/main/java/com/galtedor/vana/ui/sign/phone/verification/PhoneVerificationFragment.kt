package com.galtedor.vana.ui.sign.phone.verification

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.model.identity.AndroidId
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.ui.ProfileStateSource.ProfileState
import com.galtedor.vana.ui.dialog.LoadingDialogFragment
import com.galtedor.vana.ui.dialog2.BannedDialog
import com.galtedor.vana.ui.dialog2.ReportedDialog
import com.galtedor.vana.ui.home.HomeActivity
import com.galtedor.vana.ui.sign.SignUpActivity
import com.galtedor.vana.ui.sign.widget.SignProfilePageControlBtns
import com.galtedor.vana.util.DialogType
import com.jakewharton.rxbinding3.widget.textChanges
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalDateTime
import timber.log.Timber

/**
 * Second step of the phone sign-in: the code sent by SMS is typed in and checked. A countdown
 * shows how long the code stays valid, and a resend link asks for a new one.
 */
class PhoneVerificationFragment : Fragment() {

  companion object {
    private val screen = AnalyticsScreen.SIGN_SMS_CODE

    private const val KEY_PHONE_NUMBER = "key-phone-number"
    private const val KEY_TOKEN = "key-token"
    private const val KEY_EXPIRE_TIME = "key-expire-time"

    fun create(phoneNumber: String, token: String?, expireTime: LocalDateTime?) =
      PhoneVerificationFragment().apply {
        arguments = bundleOf(
          KEY_PHONE_NUMBER to phoneNumber,
          KEY_TOKEN to token,
          KEY_EXPIRE_TIME to expireTime
        )
      }
  }

  private val viewModel by viewModel<SignPhoneNumberVerificationViewModel>()
  private val analytics by inject<EventTracker>()

  private val phoneNumber: String
    get() = requireArguments().getString(KEY_PHONE_NUMBER).orEmpty()

  private val etVerificationCode: EditText get() = requireView().findViewById(R.id.etVerificationCode)
  private val tvVerificationGuide: TextView get() = requireView().findViewById(R.id.tvVerificationGuide)
  private val tvErrorMessage: TextView get() = requireView().findViewById(R.id.tvErrorMessage)
  private val vBottomPageControlBtns: SignProfilePageControlBtns
    get() = requireView().findViewById(R.id.vBottomPageControlBtnsId)

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater.inflate(R.layout.fragment_sign_phone_verification, container, false).apply {
    // Swallow clicks on the root view
    setOnClickListener {}
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    tvVerificationGuide.movementMethod = LinkMovementMethod.getInstance()
    setupButtons()
    observeCode()
    val expireTime = requireArguments().getSerializable(KEY_EXPIRE_TIME) as? LocalDateTime
      ?: LocalDateTime.now()
    startCountdown(expireTime)
  }

  override fun onStart() {
    super.onStart()
    analytics.logScreen(this, screen)
  }

  private fun setupButtons() {
    vBottomPageControlBtns.apply {
      setNextEnabled(false)

      setOnPrevClickListener {
        analytics.logEvent(screen, AnalyticsAction.CLICK_PREV)
        parentFragmentManager.popBackStack()
      }

      setOnNextClickListener {
        val code = etVerificationCode.text?.toString().orEmpty()
        if (code.isEmpty()) return@setOnNextClickListener
        analytics.logEvent(screen, AnalyticsAction.CLICK_NEXT)
        verify(code)
      }
    }
  }

  private fun observeCode() {
    etVerificationCode.textChanges()
      .skipInitialValue()
      .autoDisposeOnDestroy(this)
      .subscribe({
        setErrorState(false)
        vBottomPageControlBtns.setNextEnabled(it.isNotEmpty())
      }, Timber::e)
  }

  private fun startCountdown(expireTime: LocalDateTime) {
    viewModel.startCountdown(phoneNumber, expireTime) { resendCode() }
      .autoDisposeOnDestroy(this)
      .subscribe({ tvVerificationGuide.text = it }, Timber::e)
  }

  private fun resendCode() {
    analytics.logEvent(screen, AnalyticsAction.CLICK_RESEND)
    LoadingDialogFragment
      .showWithDataJob(parentFragmentManager, viewModel.requestSignCode(phoneNumber))
      .autoDisposeOnDestroy(this)
      .subscribe({ token ->
        requireArguments().putString(KEY_TOKEN, token.token)
        startCountdown(token.expireTime ?: LocalDateTime.now())
      }, {
        Timber.e(it)
        tvVerificationGuide.text = viewModel.buildResendMessage(phoneNumber)
      })
  }

  private fun verify(code: String) {
    LoadingDialogFragment
      .showWithDataJob(parentFragmentManager, viewModel.verifyPhoneNumber(this, code, requireArguments().getString(KEY_TOKEN).orEmpty()))
      .autoDisposeOnDestroy(this)
      .subscribe(::handleProfileState) {
        Timber.e(it)
        setErrorState(true)
      }
  }

  private fun handleProfileState(state: ProfileState) {
    when (state) {
      is ProfileState.NotSignedUp -> {
        registerDeviceId()
        startActivity(SignUpActivity.createIntent(requireContext(), state.profile))
      }
      is ProfileState.Normal -> {
        registerDeviceId()
        goHome(state.profile)
      }
      is ProfileState.NetworkError -> DialogType.GPS_NOT_ENABLED.show(this) { activity?.finish() }
      is ProfileState.Suspended -> ReportedDialog().also { d ->
        d.onHelpClick = { d.activity?.finish() }
      }.show(parentFragmentManager)
      is ProfileState.Banned -> BannedDialog().also { d ->
        d.setCallback { d.activity?.finish() }
      }.show(parentFragmentManager)
      is ProfileState.Empty -> setErrorState(true)
    }
  }

  private fun registerDeviceId() {
    viewModel.saveProfile(AndroidId.fromContext(requireContext()))
  }

  private fun goHome(profile: MyProfile) {
    startActivity(HomeActivity.obtainIntent(requireContext(), profile))
    activity?.finish()
  }

  private fun setErrorState(isError: Boolean) {
    tvErrorMessage.isVisible = isError
    if (isError) {
      tvErrorMessage.setText(R.string.input_code_error)
    }
    val textColor = if (isError) R.color.sunsetorange else R.color.violet
    etVerificationCode.setTextColor(ContextCompat.getColor(requireContext(), textColor))
    val state =
      if (isError) SignProfilePageControlBtns.State.ERROR else SignProfilePageControlBtns.State.IDLE
    vBottomPageControlBtns.setState(state)
    vBottomPageControlBtns.setNextEnabled(!isError && etVerificationCode.text?.isNotEmpty() == true)
  }
}
