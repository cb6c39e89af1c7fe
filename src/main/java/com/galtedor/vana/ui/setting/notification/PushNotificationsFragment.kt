/*
 * Shows four notification switches backed by the injected NotificationSettings and saves them on
 * exit. On view creation resetAll runs first. Only after it succeeds are the switches filled from
 * stored values and the listeners bound, so loading the initial state fires no change callbacks
 * into the view model. If resetAll fails, an error message is shown and the activity closes.
 * Tapping a row flips its switch, and the switch's change listener forwards the new value. Back
 * saves through saveDisabledSettings and finishes when that ends.
 */
package com.galtedor.vana.ui.setting.notification

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds.*
import com.galtedor.vana.ui.base.BaseFragment
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.subscribeNoOp
import com.galtedor.vana.util2.subscribeThrottledClicks
import org.koin.android.ext.android.inject

class PushNotificationsFragment : BaseFragment() {

    private val viewModel: NotificationSettings by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.resetAll()
            .autoDisposeOnDestroy(this)
            .subscribe({
                updateSwitches()
                bindListeners()
            }, {
                showErrorMessage(getString(R.string.api_error_1, it.toString()))
                activity?.finish()
            })
    }

    private fun bindListeners() {
        view!!.findViewById<ImageButton>(btnBack).subscribeThrottledClicks {
            handleBack()
        }
        // A click on the whole row only toggles the switch. The switch's own listener below then
        // reaches the view model, so row taps and direct switch taps end in the same setter.
        view!!.findViewById<ConstraintLayout>(clNewMatches).subscribeThrottledClicks {
            view!!.findViewById<SwitchCompat>(switchNewMatches).run {
                isChecked = !isChecked
            }
        }
        view!!.findViewById<SwitchCompat>(switchNewMatches).setOnCheckedChangeListener { _, isChecked ->
            viewModel.setNewMatchEnabled(isChecked)
        }
        view!!.findViewById<ConstraintLayout>(clNewMessages).subscribeThrottledClicks {
            view!!.findViewById<SwitchCompat>(switchMessages).run {
                isChecked = !isChecked
            }
        }
        view!!.findViewById<SwitchCompat>(switchMessages).setOnCheckedChangeListener { _, isChecked ->
            viewModel.setUpdateChatroomEnabled(isChecked)
        }
        view!!.findViewById<ConstraintLayout>(clNewLikesYou).subscribeThrottledClicks {
            view!!.findViewById<SwitchCompat>(switchLikesYou).run {
                isChecked = !isChecked
            }
        }
        view!!.findViewById<SwitchCompat>(switchLikesYou).setOnCheckedChangeListener { _, isChecked ->
            viewModel.setNewHeartEnabled(isChecked)
        }
        view!!.findViewById<ConstraintLayout>(clDoubleHeart).subscribeThrottledClicks {
            view!!.findViewById<SwitchCompat>(switchDoubleHearts).run {
                isChecked = !isChecked
            }
        }
        view!!.findViewById<SwitchCompat>(switchDoubleHearts).setOnCheckedChangeListener { _, isChecked ->
            viewModel.setNewDoubleHeartEnabled(isChecked)
        }
    }

    /**
     * Runs before bindListeners sets any change listener, so these setChecked calls only display
     * stored values and never write them back.
     */
    private fun updateSwitches() {
        view!!.findViewById<SwitchCompat>(switchNewMatches).setChecked(viewModel.isNewMatchEnabled())
        view!!.findViewById<SwitchCompat>(switchMessages).setChecked(viewModel.isUpdateChatroomEnabled())
        view!!.findViewById<SwitchCompat>(switchDoubleHearts).setChecked(viewModel.isNewDoubleHeartEnabled())
        view!!.findViewById<SwitchCompat>(switchLikesYou).setChecked(viewModel.isNewHeartEnabled())
    }

    /**
     * Public because the activity's back press calls it as well as the back button. The save is
     * neither kept nor tied to the lifecycle. doAfterTerminate finishes the activity after success
     * or error alike, so a failed save still closes the screen. While settings are applying, the
     * press is dropped and the screen stays open.
     */
    @SuppressLint("CheckResult", "AutoDispose")
    fun handleBack() {
        // Nothing happens while the settings are still being applied
        if (!viewModel.isApplying()) {
            viewModel.saveDisabledSettings()
                .doAfterTerminate {
                    activity?.finish()
                }
                .subscribeNoOp()
        }
    }

    private val layoutId = R.layout.fragment_push_notifications

    override fun getLayoutId(): Int = layoutId
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
