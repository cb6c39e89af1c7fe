/*
 * Shows a slide-up confirmation dialog with two buttons, each of which logs an analytics event,
 * runs one caller-supplied callback and then dismisses. The callbacks can only be set through
 * show(), so onViewCreated first checks for them and closes the dialog at once when they are
 * missing. When they are present, it wires the buttons and logs an entrance event through the
 * lazily resolved view model.
 */
package com.galtedor.vana.ui.dialog.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.util2.subscribeThrottledClicks
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LiveFinishDialog : BaseSlideUpDialogFragment() {

    /**
     * Set only through show(). A dialog recreated by the framework has them unset, so it closes.
     */
    private lateinit var onClickedYes: () -> Unit
    private lateinit var onClickedNo: () -> Unit

    companion object {
        /**
         * Uses commitAllowingStateLoss, so it can be called after the host has saved its state,
         * but that add is not restored if the state is later restored.
         */
        fun show(
            manager: FragmentManager,
            onClickedYes: () -> Unit,
            onClickedNo: () -> Unit
        ) {
            val dialog = LiveFinishDialog()
            dialog.onClickedYes = onClickedYes
            dialog.onClickedNo = onClickedNo
            manager.beginTransaction().apply {
                add(dialog, "LiveFinishDialog")
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Resolved through Koin on first use, which happens during onViewCreated when the entrance
     * event is logged.
     */
    private val viewModel: LiveFinishViewModel by lazy {
        this.getViewModel(LiveFinishViewModel::class, null, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_live_finish, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only onClickedYes is checked, because show() assigns both callbacks together.
        if (!::onClickedYes.isInitialized) {
            dismiss()
            return
        }
        bindButtons()
        viewModel.logPopupEvent(AnalyticsScreen.POPUP_CLOSING_ON_MATCHING, AnalyticsAction.ENTRANCE)
    }

    private fun bindButtons() {
        // The caller's callback runs before dismiss(), while the dialog is still attached.
        requireView().findViewById<TextView>(ViewIds.tvNo).subscribeThrottledClicks {
            viewModel.logPopupEvent(AnalyticsScreen.POPUP_CLOSING_ON_MATCHING, AnalyticsAction.CLICK_YES)
            onClickedNo()
            dismiss()
        }

        requireView().findViewById<TextView>(ViewIds.tvYes).subscribeThrottledClicks {
            viewModel.logPopupEvent(AnalyticsScreen.POPUP_CLOSING_ON_MATCHING, AnalyticsAction.CLICK_NO)
            onClickedYes()
            dismiss()
        }
    }
}
