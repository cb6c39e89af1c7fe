/*
 * Builds the media picker screen on AbstractPickerActivity and adds analytics, status bar styling
 * and a settings prompt when a permission is denied. Callers launch it with createIntent, which
 * stores the media type, and later read the picked type and URI from the result intent through the
 * companion helpers. The picker base class calls the overridden hooks for cancel, capture,
 * selection and permission denial, and each hook calls super before logging an event. The injected
 * ToastDisplay reaches the base class through sharedDependency.
 */
package com.galtedor.vana.ui.profile

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.imagepicker.AbstractPickerActivity
import com.galtedor.vana.imagepicker.MediaType
import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.ui.base.DialogHost
import com.galtedor.vana.util.ConfirmDialog
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class GalleryActivity : AbstractPickerActivity(), DialogHost {

    companion object {

        private val screen = AnalyticsScreen.GALLERY

        /**
         * The type is written with putTabType, and getPickerType and getPickedUri read the
         * picker's values back from an intent.
         */
        fun createIntent(context: Context, type: MediaType) : Intent {
            val intent = Intent(context, GalleryActivity::class.java)
            AbstractPickerActivity.putTabType(intent, type)
            return intent
        }

        fun getPickerType(intent : Intent) : MediaType? = AbstractPickerActivity.getPickType(intent)

        fun getPickedUri(intent : Intent) : Uri? = AbstractPickerActivity.getMediaUri(intent)
    }

    /**
     * Koin resolves the toast service lazily on first access, while analytics calls get() on every
     * read.
     */
    private val lazyService : ToastDisplay by inject()

    private val analytics : EventTracker get() = get()

    private fun setupWindow() {
        // The light status bar flag needs API 23, so older devices keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = window
            val decorView = window.decorView
            // The color set through statusBarColor is drawn only when the window draws the system
            // bar backgrounds and is not translucent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.WHITE

            // Dark status bar icons on the white status bar
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override val sharedDependency: ToastDisplay get() = lazyService

    /**
     * @see AbstractPickerActivity.onMediaError
     */
    override fun onMediaError(e: Exception) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
    }

    override fun onStart() {
        super.onStart()
        analytics.logScreen(this, GalleryActivity.screen)
    }

    override fun onCancelled() {
        super.onCancelled()
        analytics.logEvent(GalleryActivity.screen, AnalyticsAction.CLICK_BACK)
    }

    override fun onCaptureStarted(type: MediaType) {
        super.onCaptureStarted(type)
        // Only IMAGE and VIDEO have an action here, and any other type returns without logging
        // anything.
        val action = when(type) {
            MediaType.IMAGE -> AnalyticsAction.TAKE_PHOTO
            MediaType.VIDEO -> AnalyticsAction.TAKE_VIDEO
            else -> return
        }
        analytics.logEvent(GalleryActivity.screen, action)
    }

    override fun onMediaSelected(type: MediaType) {
        super.onMediaSelected(type)

        val action = when(type) {
            MediaType.IMAGE -> AnalyticsAction.PICK_PHOTO
            MediaType.VIDEO -> AnalyticsAction.PICK_VIDEO
            else -> return
        }
        analytics.logEvent(GalleryActivity.screen, action)
    }

    /**
     * @see DialogHost
     */
    override fun showToast(s: String) {
        // Uses DialogHost's default implementation of showToast.
        super<DialogHost>.showToast(s)
    }

    override fun onPermissionDenied() {
        // Confirming opens this app's details page in system settings, so the user can grant the
        // camera permission there, and the request code is 0.
        ConfirmDialog.LIVE_CAMERA_PERMISSION.show(this, supportFragmentManager, onConfirmed = {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", packageName, null)
            startActivityForResult(intent, 0)
        })
    }
}
