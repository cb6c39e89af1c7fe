/*
 * Lets the user switch the off-line call allowance on or off and pick the start and end of its
 * time window. The allowed flag is loaded again on each resume and pushed to the switch. When the
 * switch is on, the time section is hidden, and toggling the switch saves through updateAllowed.
 * Range changes arrive through a continuous stream bound to destroy. The one-shot load of the
 * current range, which seeds the picker dialog, is bound to pause. Dialog picks go to the view
 * model, which may move the other end of the window before saving.
 */
package com.galtedor.vana.ui.setting.offlineCall

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds.*
import com.galtedor.vana.model.offlinecall.OffLineCallTime
import com.galtedor.vana.ui.base.BaseActivity
import com.galtedor.vana.rx.autoDisposeOnDestroy as autoDisposeObservableOnDestroy
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.autoDisposeOnPause
import com.galtedor.vana.rx.autoDisposeOnDestroy as autoDisposeSingleOnDestroy
import com.galtedor.vana.rx.ioToMain
import com.galtedor.vana.rx.subscribeNoOpProxy
import com.galtedor.vana.rx.subscribeOnIo as subscribeObservableOnIo
import com.galtedor.vana.rx.subscribeAndLogErrors as subscribeSingleLogErrors
import com.galtedor.vana.rx.subscribeOnIo as subscribeSingleOnIo
import com.galtedor.vana.util2.subscribeThrottledClicks
import com.uber.autodispose.SingleSubscribeProxy
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class LiveAllowableSettingActivity : BaseActivity() {

    private val viewModel by viewModel<OffLineCallSettingViewModel>()

    /**
     * The adjusted Single returned here is subscribed only to run it and log errors. The start and
     * end texts are updated only by observeTimeRange, not by this result.
     */
    private val timeRangeListener = object : OfflineCallTimeDialog.OnTimeSelectedListener {
        override fun onCancel() {
        }

        // The if/else is an expression yielding the chosen Single, so the chain below applies to
        // either branch.
        override fun onTimeSelected(fromStart: Boolean, time: OffLineCallTime) {
            if (fromStart) {
                viewModel.adjustStartTime(time)
            } else {
                viewModel.adjustEndTime(time)
            }
                .subscribeSingleOnIo()
                .autoDisposeSingleOnDestroy(this@LiveAllowableSettingActivity)
                .subscribeSingleLogErrors()
        }

    }

    /**
     * Each call starts a fresh load. The proxy disposes it at pause, so a result arriving after
     * onPause is dropped.
     */
    private fun getTimeRange(): SingleSubscribeProxy<OffLineCallTime> {
        return viewModel.observeSetting()
            .ioToMain()
            .autoDisposeOnPause(this)
    }

    /**
     * Called from onResume because its subscription ends at pause. Setting isChecked here fires
     * the listener from bindClicks when the value differs from the switch's current state, because
     * onCreate bound that listener first. The loaded value is then written back through
     * updateAllowed.
     */
    private fun observeAllowed() {
        viewModel.observeAllowed()
            .ioToMain()
            .autoDisposeOnPause(this)
            .subscribe({
                findViewById<SwitchCompat>(scAllow).isChecked = it
                findViewById<ConstraintLayout>(clAllowTime).isGone = it
            }, Timber::e)
    }

    private fun observeTimeRange() {
        viewModel.observeTimeRange()
            .ioToMain()
            .autoDisposeObservableOnDestroy(this)
            .subscribe({
                showTimeRange(it)
            }, Timber::e)
    }

    private fun showTimeRange(timeRange: OffLineCallTime) {
        findViewById<TextView>(tvContentStartTime).text = timeRange.formatStartTime(this)
        findViewById<TextView>(tvContentEndTime).text = timeRange.formatEndTime(this)
    }

    private fun bindClicks() {
        findViewById<ImageButton>(btnBack).subscribeThrottledClicks {
            finish()
        }
        findViewById<View>(vStart).subscribeThrottledClicks {
            getTimeRange().subscribe({
                OfflineCallTimeDialog.show(supportFragmentManager, it, timeRangeListener, true)
            }, Timber::e)
        }
        findViewById<View>(vEnd).subscribeThrottledClicks {
            getTimeRange().subscribe({
                OfflineCallTimeDialog.show(supportFragmentManager, it, timeRangeListener, false)
            }, Timber::e)
        }
        // Toggles the switch only. Hiding the time section and saving are left to the switch's
        // change listener.
        findViewById<ConstraintLayout>(clAllowTimeSwitch).setOnClickListener {
            val newState = !findViewById<SwitchCompat>(scAllow).isChecked
            findViewById<SwitchCompat>(scAllow).isChecked = newState
        }
        // The time section is hidden or shown at once, before the save completes, and any save
        // error is ignored.
        findViewById<SwitchCompat>(scAllow).setOnCheckedChangeListener { _, isChecked ->
            findViewById<ConstraintLayout>(clAllowTime).isGone = isChecked
            viewModel.updateAllowed(isChecked)
                .ioToMain()
                .autoDisposeOnDestroy(this@LiveAllowableSettingActivity)
                .subscribeNoOpProxy()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_allowable_setting)
        bindClicks()
        // The stream stays subscribed until destroy, so range changes made by dialog picks keep
        // reaching showTimeRange.
        observeTimeRange()
        // Result and errors are ignored here
        getTimeRange().subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), io.reactivex.internal.functions.Functions.emptyConsumer())
    }

    override fun onResume() {
        super.onResume()
        observeAllowed()
    }

}
