/*
 * Runs the sign-in screen: it plays an onboarding video, turns button clicks into sign-in
 * requests, and sends each result to home, sign-up or a blocking dialog. The video player lives in
 * PlayerCache under MEDIA_PLAYER_KEY, so its lifecycle calls and the view's teardown all go
 * through the same key. Facebook, Google and test-login clicks merge into one AuthMethod stream.
 * Each request runs through viewModel.signIn behind a loading dialog and ends in handleSignState
 * or handleSignError. On each start, an existing Normal profile skips the screen and goes straight
 * to home.
 */
package com.galtedor.vana.ui.sign

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.databinding.FragmentSignBinding
import com.galtedor.vana.util.measure.TextViewUtils
import com.galtedor.vana.util.measure.ViewUtils
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.autoDisposeOnStop
import com.galtedor.vana.rx.RxUtils.autoDisposeOnDestroy as observeAutoDispose
import com.galtedor.vana.model.identity.AndroidId
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.player.PlayerCache
import com.galtedor.vana.player.VideoPlayer
import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.ui.ProfileStateSource
import com.galtedor.vana.ui.ProfileStateSource.ProfileState
import com.galtedor.vana.ui.dialog.LoadingDialogFragment
import com.galtedor.vana.ui.dialog2.BannedDialog
import com.galtedor.vana.ui.dialog2.ReportedDialog
import com.galtedor.vana.ui.home.HomeActivity
import com.galtedor.vana.ui.permission.Permission
import com.galtedor.vana.ui.permission.PermissionDialog
import com.galtedor.vana.ui.sign.SignViewModel.AuthMethod
import com.galtedor.vana.ui.sign.auth.AuthGoogleHelper
import com.galtedor.vana.ui.sign.phone.SignPhoneNumberFragment
import com.galtedor.vana.util.DialogType
import com.galtedor.vana.util.SupportIntents
import com.galtedor.vana.util2.subscribeThrottledClicks
import com.galtedor.vana.util2.throttledClicks
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SignFragment : Fragment(), ProfileStateSource {

    private val viewModel: SignViewModel by viewModel()

    private val playerCache: PlayerCache by inject()

    private val dialogManager: ToastDisplay by inject()

    private lateinit var binding: FragmentSignBinding

    companion object {
        private val screen = AnalyticsScreen.SIGN
        /**
         * The two literals join into one key, which the mediaPlayer getter reads and onDestroyView
         * removes.
         */
        private const val MEDIA_PLAYER_KEY = "key-media-player" + "-sign"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSignBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        // Removes the entry before super runs, so the mediaPlayer getter finds nothing under this
        // key once the view is gone.
        playerCache.remove(MEDIA_PLAYER_KEY)
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The AuthMethod values carry this fragment, so auth screens they start report back here;
        // every request code is passed to the view model.
        viewModel.onAuthActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPause() {
        super.onPause()
        // The getter returns null when the cache has no player, and then this does nothing.
        mediaPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        mediaPlayer?.play()
    }

    override fun onStart() {
        super.onStart()
        // The screen is logged on every start, not only the first. The check below is disposed on
        // stop, and states other than Normal are filtered out and ignored.
        analytics.logScreen(this, screen)
        // Already signed in: go straight to home
        viewModel.checkSignInState()
            .filter { it is ProfileState.Normal }
            .cast(ProfileState.Normal::class.java)
            .autoDisposeOnStop(this)
            .subscribe({
                goHome(it.profile)
                activity?.finish()
            }, Timber::e)

        // Only runs when the view exists; without a view there is no keyboard to hide.
        view?.let { ViewUtils.hideKeyboard(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeClicks()
        playOnboardingVideo()
        setupTerms()
        viewModel.signOut2(context)
        updateSignButtons()
    }

    private fun updateSignButtons() {
        viewModel.run {
            // isOutsideKorea is a view-model extension on a nullable TelephonyManager, reached
            // through run. The receiver is null when the context is null. The three views are
            // shown only when it returns true.
            val inKorea = context?.let { ContextCompat.getSystemService(it, TelephonyManager::class.java) }.isOutsideKorea()
            binding.facebookLayer.visibility = if (inKorea) View.VISIBLE else View.GONE
            binding.googleLayer.visibility = if (inKorea) View.VISIBLE else View.GONE
            binding.facebookWarning.visibility = if (inKorea) View.VISIBLE else View.GONE
        }
    }

    private fun playOnboardingVideo() {
        mediaPlayer?.apply {
            // Loads the bundled onboarding clip by its raw resource URI, then binds output to the
            // video view and starts playback.
            prepare(RawResourceDataSource.buildRawResourceUri(R.raw.onboarding), false)
            attachView(binding.video, 4)
            play()
        }
    }

    private fun subscribeClicks() {
        // map<AuthMethod> widens each stream to the shared type so the three can be merged below.
        // Each social click is logged before it is mapped.
        val facebookObservable = binding.signFacebook.throttledClicks()
            .doOnNext { logEvent(AnalyticsAction.CLICK_FB) }
            .map<AuthMethod> { AuthMethod.FacebookAuth(this) }

        val googleObservable = binding.signGoogle.throttledClicks()
            .doOnNext { logEvent(AnalyticsAction.CLICK_GOOGLE) }
            .map<AuthMethod> { AuthMethod.GoogleAuth(this) }

        // The test account text is trimmed, and blank input is dropped, so no request starts. This
        // path logs no analytics event.
        val testObservable = binding.testLogin.throttledClicks()
            .map { binding.testAccount.text.toString().trim() }
            .filter { it.isNotEmpty() }
            .map<AuthMethod> { AuthMethod.TestAuth(this, it) }

        // Every emitted AuthMethod starts a separate signIn call. Errors on the merged stream are
        // only logged. The subscription is disposed on destroy.
        observeAutoDispose(
            facebookObservable.mergeWith(googleObservable).mergeWith(testObservable),
            this
        )
            .subscribe({ signIn(it) }, Timber::e)

        // Phone sign-in skips the view model and opens its own fragment.
        observeAutoDispose(
            binding.signPhone.throttledClicks(), this
        )
            .subscribe({
                logEvent(AnalyticsAction.CLICK_PHONE)
                startSignPhone()
            }, Timber::e)
    }

    private fun logEvent(action: AnalyticsAction) {
        analytics.logEvent(screen, action)
    }

    private fun setupTerms() {
        binding.signCustomerService.apply {
            // The builder starts empty, so start is 0 and the underline covers the whole existing
            // text. For example, a 16-character label gets a span from 0 to 16.
            val ss = SpannableStringBuilder()
            val start = ss.length
            ss.append(binding.signCustomerService.text)
            ss.setSpan(UnderlineSpan(), start, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            text = ss
        }

        binding.signCustomerService.subscribeThrottledClicks {
            startActivity(SupportIntents.createNewRequestIntent())
        }

        // The agreement string is set as HTML, and LinkMovementMethod is what makes its links
        // respond to taps.
        TextViewUtils.setHtmlText(binding.termsOfService, R.string.landing_agreement)
        binding.termsOfService.apply {
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun signIn(signMethod: AuthMethod) {
        // The loading dialog is shown while the sign-in job runs. States go to handleSignState and
        // failures to handleSignError, and the subscription is tied to this fragment's destroy.
        LoadingDialogFragment.showWithDataJob(parentFragmentManager, viewModel.signIn(signMethod), false)
            .autoDisposeOnDestroy(this)
            .subscribe(::handleSignState, ::handleSignError)
    }

    private fun handleSignError(throwable: Throwable) {
        Timber.e(throwable)
        // A Google cancel shows a fixed message. For other errors, the message is shown only if it
        // is non-null, so a null message shows nothing.
        if (throwable is AuthGoogleHelper.GoogleLoginCancelException) {
            dialogManager.show(R.string.error_toast_google)
        } else {
            throwable.message?.also { dialogManager.show(it) }
        }
    }

    private fun handleSignState(state: ProfileState) {
        // NetworkError opens the GPS dialog. Suspended and Banned open dialogs whose callbacks
        // finish the activity.
        when (state) {
            is ProfileState.NotSignedUp -> onNeedSignUp(state.profile)
            is ProfileState.Normal -> onSignedIn(state.profile)
            is ProfileState.NetworkError -> showGpsDisabled()
            is ProfileState.Suspended -> showNoticeDialog()
            is ProfileState.Banned -> showInfoDialog()
        }
    }

    private fun onSignedIn(profile: MyProfile) {
        // The device ID is sent before the permission check, so it goes out even if the user never
        // gets past permissions.
        registerDeviceId()
        checkPermissionThen { goHome(profile) }
    }

    private fun onNeedSignUp(profile: MyProfile) {
        ViewUtils.hideKeyboard(binding.video)
        registerDeviceId()
        checkPermissionThen { startSignUp(profile) }
    }

    @SuppressLint("HardwareIds")
    private fun registerDeviceId() {
        // Reading the Android ID is a hardware identifier lookup, which is why the lint warning is
        // suppressed above.
        viewModel.sendRequest(AndroidId.fromContext(requireContext()))
    }

    private fun startSignUp(profile: MyProfile) {
        context?.let {
            startActivity(SignUpActivity.createIntent(it, profile))
        }
    }

    private fun startSignPhone() {
        // The phone screen replaces the content container and is added to the back stack, so back
        // returns here. The four animations are enter, exit, pop-enter and pop-exit.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.anim_slide_in_right, R.anim.anim_slide_out_left,
                R.anim.anim_slide_in_left, R.anim.anim_slide_out_right
            )
            .replace(R.id.content, SignPhoneNumberFragment.create())
            .addToBackStack(null)
            .commit()
    }

    private fun checkPermissionThen(op: () -> Unit) {
        // op runs both when every permission is granted and when the permission dialog reports
        // back. The denied list is ignored, so the flow continues either way.
        requestPermissions({
            op()
        }, {
            showPermissionDialog {
                op()
            }
        })
    }

    private fun goHome(profile: MyProfile) {
        // The activity is finished so back does not return to the sign-in screen.
        startActivity(HomeActivity.obtainIntent(requireContext(), profile))
        activity?.finish()
    }

    private fun showInfoDialog() {
        // The dialog's callback finishes the activity that hosts the dialog.
        BannedDialog().also { d ->
            d.setCallback {
                d.activity?.finish()
            }
        }.show(parentFragmentManager)
    }

    private fun showNoticeDialog() {
        ReportedDialog().also { d ->
            d.onHelpClick = {
                d.activity?.finish()
            }
        }.show(parentFragmentManager)
    }

    private fun showGpsDisabled() {
        DialogType.GPS_NOT_ENABLED.show(this) {
            activity?.finish()
        }
    }

    private fun showPermissionDialog(onDismiss: (List<Permission>) -> Unit) {
        val dialog = PermissionDialog()
        dialog.show(parentFragmentManager, "")
        // The callback is attached after show; the dialog is shown with an empty tag.
        dialog.setResultCallback(onDismiss)
    }

    private fun requestPermissions(
        onAllPermissionsGranted: () -> Unit,
        onAllPermissionsNotGranted: (List<Permission>) -> Unit
    ) {
        Permission.actionAfterPermissionCheck(requireActivity(), onAllPermissionsGranted, onAllPermissionsNotGranted)
    }

    /**
     * Koin resolves the tracker on each access instead of holding it in a field.
     */
    private val analytics: EventTracker
        get() = get()

    /**
     * Reads the cache on every access, so the result is null whenever nothing is stored under the
     * key.
     */
    private val mediaPlayer: VideoPlayer?
        get() = playerCache.get(MEDIA_PLAYER_KEY)
}
