/*
 * Shows a slide-up dialog after a missed call. The dialog records in user preferences that it has
 * been shown, pulses a badge icon on a timer, and wires three buttons. Its caller gets a callback
 * only when the user taps the "here" text. The dialog dismisses itself on every button.
 */
package com.galtedor.vana.ui.missedCall.after

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.navigation.launchActivity
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.ui.setting.offlineCall.LiveAllowableSettingActivity
import com.galtedor.vana.util.UserPrefs
import com.galtedor.vana.util2.subscribeThrottledClicks
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * The onDismiss callback runs only from the tvHere click; the close icon and the time-setting link
 * dismiss without calling it.
 */
class MissedCallAfterDialog(private val onDismiss: () -> Unit = {}) : BaseSlideUpDialogFragment() {
    companion object Launcher {
        fun show(manager: FragmentManager, onDismiss: () -> Unit) {
            MissedCallAfterDialog(onDismiss).show(manager, "MissedCallAfterPopup")
        }
    }

    private val preferences by inject<UserPrefs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_missedcall_after, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This flag is written each time the view is created, before the user interacts.
        preferences.isShownAfterMissedCallPopup = true

        startBadgeAnimation()
        setupClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupClickListeners() {
        // Throttled clicks drop rapid repeat taps. The settings activity opens only while the
        // fragment still has a context, and the dialog is dismissed either way.
        requireView().findViewById<TextView>(ViewIds.tvTimeSetting).subscribeThrottledClicks {
            context?.let { ctx -> ctx.launchActivity(Intent(ctx, LiveAllowableSettingActivity::class.java)) }
            dismiss()
        }

        // The caller's callback runs before dismiss() tears the dialog down.
        requireView().findViewById<TextView>(ViewIds.tvHere).setOnClickListener {
            onDismiss()
            dismiss()
        }

        requireView().findViewById<ImageView>(ViewIds.ivClose).setOnClickListener {
            dismiss()
        }
    }

    private fun startBadgeAnimation() {
        // The first tick comes 600 ms after the view is created and then every 600 ms, restarting
        // the scale animation on the badge. The subscription is tied to this fragment's
        // destruction, and errors are only logged.
        Observable.interval(600, TimeUnit.MILLISECONDS)
            .subscribeOnIoAndObserveOnMainThread()
            .autoDisposeOnDestroy(this)
            .subscribe(Consumer {
                // A fresh Animation is loaded on each tick rather than reused.
                val anim = AnimationUtils.loadAnimation(context, R.anim.scale_button)
                requireView().findViewById<ImageView>(ViewIds.ivBadge).startAnimation(anim)
            }, Consumer(Timber::e))
    }
}
