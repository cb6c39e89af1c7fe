/*
 * Entry screen host. It sets up the status bar, stops on a rooted device, and otherwise hands
 * control to a single SplashFragment placed over the content area. The fragment receives the
 * launching intent's extras and action as its arguments. The one fragment instance is kept in a
 * field so that activity results can be forwarded to it. Each launch that gets past the root check
 * increments a stored cold-start counter.
 */
package com.galtedor.vana.ui.splash

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import com.galtedor.vana.UnicornApplication
import com.galtedor.vana.navigation.FragmentLauncher.replaceFragment
import com.galtedor.vana.ui.base.BaseActivity
import com.galtedor.vana.util.DialogType
import com.galtedor.vana.util.UserPrefs
import org.koin.android.ext.android.inject

class SplashActivity : BaseActivity() {

    private val splashFragment = SplashFragment()
    private val profileStore: UserPrefs by inject()

    private fun makeStatusBarTransparent() {
        // Below API 23 the window is left unchanged. Otherwise the translucent flag is cleared so
        // the window draws its own status bar background, which is painted white, and the
        // light-status-bar flag asks for dark icons on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.WHITE
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    private fun showRootingDialogIfRooted(): Boolean {
        val application = application as UnicornApplication

        if (application.isRooted()) {
            // The dialog's callback finishes the activity.
            DialogType.ROOTING_PHONE.show(this) { finish() }
            return true
        }
        return false
    }

    private fun showSplashFragment() {
        val args = bundleOf()
        intent?.extras?.let { args.putAll(it) }
        // Put after the extras, so this key overrides an extra of the same name.
        args.putString(SplashFragment.KEY_INTENT_ACTION, intent?.action)
        splashFragment.arguments = args
        replaceFragment(this, android.R.id.content, splashFragment)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 20000 reach the fragment.
        if (requestCode == 20000) {
            splashFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        makeStatusBarTransparent()
        // Returning here skips both the fragment and the counter increment on a rooted device.
        if (showRootingDialogIfRooted()) {
            return
        }

        showSplashFragment()
        profileStore.setAppColdStartSessionCount(profileStore.getAppColdStartSessionCount() + 1)
    }

}
