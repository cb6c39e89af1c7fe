/*
 * Decides where the app goes after launch. Once the view exists it checks permissions. If none are
 * denied, or if the permission dialog returns without fine location among the denied ones, it asks
 * the view model whether the app version is supported. It then has the view model resolve the
 * profile state and opens home, opens sign-in, or shows a dialog. Both navigation paths start the
 * next activity and schedule the host activity to finish 300 ms later. Activity results go to the
 * view model, which passes the codes to the location tracker.
 */
package com.galtedor.vana.ui.splash

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.data.composeAuthSingle
import com.galtedor.vana.util.bundle.PlayStoreOpener.openPlayStoreFrom
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.RxTimers.runDelayedWithLifecycle
import com.galtedor.vana.model.identity.AndroidId
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.ui.ProfileStateSource.ProfileState
import com.galtedor.vana.ui.base.BaseFragment
import com.galtedor.vana.ui.dialog2.DialogFactory
import com.galtedor.vana.ui.home.HomeActivity
import com.galtedor.vana.ui.permission.Permission
import com.galtedor.vana.ui.permission.PermissionDialog
import com.galtedor.vana.ui.sign.SignActivity
import com.galtedor.vana.util.DialogType
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SplashFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_splash
    private val viewModel by viewModel<SplashViewModel>()
    private val tracker: EventTracker
        get() = get()

    // Closes the app when location permission is among the denied ones
    private fun handlePermissions(permissions: List<Permission>) {
        val locationPermission = permissions.find { it.name == Manifest.permission.ACCESS_FINE_LOCATION }
        if (locationPermission != null) {
            showToast(R.string.denied_locate)
            activity?.finish()
        } else {
            checkSessionAndNavigate()
        }
    }

    private fun requestPermissions() {
        Permission.actionAfterPermissionCheck(activity = requireActivity(),
            noDeniedPermissionAction = { checkSessionAndNavigate() },
            deniedPermissionAction = {
                runDelayedWithLifecycle(this, 1000L) {
                    val permissionDialog = PermissionDialog()
                    permissionDialog.setResultCallback { handlePermissions(it) }
                    // With no fragment manager no dialog is shown, and the flow goes no further.
                    fragmentManager?.let { permissionDialog.showDialog(it) }
                }
            })
    }

    private fun closeActivityDelayed() {
        // openHome and openSignIn call this before startActivity, so the finish is scheduled to
        // run 300 ms after the next screen is requested.
        runDelayedWithLifecycle(this, 300L) { activity?.finish() }
    }

    private fun checkSessionAndNavigate() {
        viewModel.observeSessionValid()
            .composeAuthSingle()
            .autoDisposeOnDestroy(this)
            .subscribe({
                // An unsupported version (below the server's minimum) shows the update dialog and
                // stops navigation. An error routes onward exactly like a supported one.
                if (it) routeAfterLogin() else showUpdateDialog()
            }, { routeAfterLogin() })
    }

    @SuppressLint("HardwareIds")
    private fun reportDeviceId() {
        viewModel.saveProfile(AndroidId.from(requireContext()))
    }

    private fun showUpdateDialog() {
        DialogType.NEED_UPDATE.show(this) { openPlayStoreFrom(this) }
    }

    private fun showGpsDialog() {
        DialogType.GPS_NOT_ENABLED.show(this) { closeActivityDelayed() }
    }

    private fun openHome(profile: MyProfile) {
        // Hands the device's Android ID to the view model, which saves it in the background
        // without this method waiting.
        reportDeviceId()
        closeActivityDelayed()
        // The launching intent's action, stored by SplashActivity under KEY_INTENT_ACTION, becomes
        // the deep link. The whole argument bundle, holding that key and the original extras, is
        // passed as extras.
        HomeActivity.obtainIntent(context = requireContext(), profile = profile, deepLink = arguments?.getString(KEY_INTENT_ACTION), extras = arguments).also {
            startActivity(it)
        }
    }

    private fun openSignIn(signUp: Boolean = false) {
        closeActivityDelayed()
        SignActivity.createIntent(context = requireContext(), inputProfile = signUp).also {
            startActivity(it)
        }

    }

    private fun routeAfterLogin() {
        viewModel.resolveNextScreen(this)
            .autoDisposeOnDestroy(this)
            .subscribe({ state ->
                when {
                    // Only these five states act, and any other state leaves the splash showing.
                    // Normal is matched by type so its profile can be read.
                    state is ProfileState.Normal -> openHome(state.profile)
                    // signUp = true opens SignActivity with inputProfile set.
                    state is ProfileState.NotSignedUp -> openSignIn(signUp = true)
                    // A network error state shows the GPS dialog, whose callback closes the
                    // activity.
                    state == ProfileState.NetworkError -> showGpsDialog()
                    state == ProfileState.Suspended -> DialogFactory.createReportedDialog().show(parentFragmentManager)
                    state == ProfileState.Banned -> DialogFactory.createBannedDialog().show(parentFragmentManager)
                }
            }, {
                Timber.e(it)
                // Any error while resolving the state falls back to plain sign-in, with signUp
                // left false.
                openSignIn()
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request and result codes are forwarded, not the data intent.
        viewModel.handleActivityResult(requestCode, resultCode)
    }

    override fun onStart() {
        super.onStart()
        tracker.logScreen(this, AnalyticsScreen.SPLASH)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the whole flow, since requestPermissions leads to checkSessionAndNavigate.
        requestPermissions()
    }

    companion object {
        const val KEY_INTENT_ACTION = "key-intent-action"
    }
}
