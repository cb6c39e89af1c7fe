/*
 * Lets the user accept three service terms and then moves the sign-up flow to the next step. Each
 * term's text gets a suffix that links to its web page. An extra "all" checkbox mirrors the three
 * boxes, and the next button stays disabled until all three are checked. While the fragment is
 * started, a subscription copies the stored agreement flag into the "all" box. Pressing next
 * submits the agreement through the view model and only navigates once that completes.
 */
package com.galtedor.vana.ui.sign.serviceAgreement

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.ui.sign.ProfileCompletionStep
import com.galtedor.vana.ui.sign.SignNavigator
import com.galtedor.vana.ui.sign.SignStep
import com.galtedor.vana.util.display.dp
import kotlinx.android.synthetic.main.fragment_sign_service_agreement.*
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.util.regex.Pattern
import io.reactivex.disposables.Disposable

class SignServiceAgreementFragment : Fragment(), SignStep, SignNavigator {

  /**
   * Read from the arguments in onCreate; it stays null if the key is missing or holds another
   * type, because of the safe cast.
   */
  var currentStep: ProfileCompletionStep? = null

  override fun currentStep() = currentStep

  /**
   * Pushes the "all" box's new state onto each of the three term boxes, which in turn fires their
   * own listeners.
   */
  private val allCheckChangeListener: ((CompoundButton, Boolean) -> Unit) = { _, checked ->
    arrayOf<CheckBox>(cbTerms, cbPrivacy, cbLocationBased)
        .forEach { it?.isChecked = checked }
  }

  private val analytics: EventTracker by lazy {
    get<EventTracker>()
  }
  private val viewModel: SignServiceAgreementViewModel by viewModel()
  private var agreementDisposable: Disposable? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    SignStep.SignStepDefaults.onShow(this, this, R.id.container)
    arguments?.let {
      currentStep = it.getSerializable(KEY_SCREEN_FLOW) as? ProfileCompletionStep
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_sign_service_agreement, container, false)
  }

  override fun onStart() {
    super.onStart()
    analytics.logScreen(this, screenName)
    // Resubscribed on every start and disposed in onStop, so the stored flag is only observed
    // while the fragment is visible.
    observeAgreement()
  }

  override fun onStop() {
    agreementDisposable?.dispose()
    agreementDisposable = null
    super.onStop()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Starts disabled; only updateAllCheckBox turns it on, once all three boxes are checked.
    vBottomPageControlBtns.setNextEnabled(false)

    linkifyTerms()
    bindBottomButtons()
    bindTermCheckBoxes()
  }

  private fun observeAgreement() {
    // Disposes any earlier subscription first so repeated starts never leave two observers writing
    // to the "all" box.
    agreementDisposable?.dispose()
    agreementDisposable = viewModel.observeAgreed()
        .subscribe({ done ->
          cbAll?.isChecked = done
        }, { error ->
          Timber.e(error)
        })
  }

  private fun updateAllCheckBox() {
    // Detached while syncing so that setting the "all" box here does not run
    // allCheckChangeListener and overwrite the three term boxes.
    cbAll?.setOnCheckedChangeListener(null)
    val checkStatusAll = arrayOf<CheckBox>(cbTerms, cbPrivacy, cbLocationBased)
        .all { it.isChecked }
    cbAll?.isChecked = checkStatusAll
    cbAll?.setOnCheckedChangeListener(allCheckChangeListener)
    vBottomPageControlBtns?.setNextEnabled(checkStatusAll)
  }

  private fun bindTermCheckBoxes() {
    cbAll?.setOnCheckedChangeListener(allCheckChangeListener)
    arrayOf<CheckBox>(cbTerms, cbPrivacy, cbLocationBased)
        .forEach { cb ->
          cb?.setOnCheckedChangeListener { _, _ ->
            updateAllCheckBox()
          }
        }
  }

  private fun bindBottomButtons() {
    vBottomPageControlBtns?.setOnNextClickListener {
      viewModel.submitAgreement()
          .subscribe({
            // Navigation runs only after the submit Completable succeeds; errors are just logged
            // and the user stays on this screen.
            SignNavigator.SignNavigatorHelper.showNextStep(this@SignServiceAgreementFragment, fragmentManager)
          }, {
            Timber.e(it)
          })
    }
    vBottomPageControlBtns?.setOnPrevClickListener { SignNavigator.SignNavigatorHelper.popBack(this@SignServiceAgreementFragment, fragmentManager) }
  }

  private fun linkifyTerms() {
    // Linkify builds the target as scheme plus transformed match, so returning an empty string
    // makes each link point exactly at the URL passed below.
    val ignoreTransform = Linkify.TransformFilter { match, url -> "" }
    val linkWarningText = getString(R.string.signin_permission_detail)
    forEachTermsView {
      it.text = "${it.text} $linkWarningText"
    }
    forEachTermsView {
      (SpannableStringBuilder(it.text)).apply {
        // The span covers only the appended suffix. For example, with "Terms" plus a space plus a
        // 4-character suffix, the length is 10 and the span runs from 6 to 10.
        setSpan(AbsoluteSizeSpan(suffixTextSize),
            it.text.toString().length - linkWarningText.length,
            it.text.toString().length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        it.text = this
      }
    }

    // The suffix text itself is the pattern, so only the appended part of each label becomes a
    // link.
    val pattern = Pattern.compile(linkWarningText)
    Linkify.addLinks(tvTerms, pattern, "https://service.example/terms-of-service", null, ignoreTransform)
    Linkify.addLinks(tvPrivacy, pattern, "https://service.example/privacy-policy", null, ignoreTransform)
    Linkify.addLinks(tvLocationBased, pattern, "https://service.example/terms-of-location-based-services", null, ignoreTransform)
  }

  private fun forEachTermsView(block: (TextView) -> Unit) {
    arrayOf(tvTerms, tvPrivacy, tvLocationBased).forEach(block)
  }

  companion object Factory {
    private const val KEY_SCREEN_FLOW = "key-screen-flow"
    private val suffixTextSize = 13.dp

    /**
     * Stores the step under KEY_SCREEN_FLOW so that onCreate can restore it into currentStep.
     */
    fun newInstance(screenFlow: ProfileCompletionStep?): Fragment = SignServiceAgreementFragment().apply {
      arguments = bundleOf(KEY_SCREEN_FLOW to screenFlow)
    }
  }
}

private val screenName = AnalyticsScreen.SIGN_SERVICE_AGREEMENT
