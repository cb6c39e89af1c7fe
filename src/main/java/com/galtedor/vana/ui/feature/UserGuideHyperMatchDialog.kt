/*
 * Slide-up dialog for the hyper-match (boost) guide, opened through the companion show with a
 * listener. It loads the user's thumbnail on each start and disposes the subscription on stop. The
 * activate button calls the listener and then dismisses, while close only dismisses.
 */
package com.galtedor.vana.ui.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.rx.autoDisposeOnStop
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.util2.subscribeThrottledClicks
import kotlinx.android.synthetic.main.dialog_userguide_hyper_match.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class UserGuideHyperMatchDialog : BaseSlideUpDialogFragment() {
    interface OnBoostActivateListener {
        fun onActivate()
    }

    /**
     * Held only in this field, so a system-recreated instance has none and activate just
     * dismisses.
     */
    private var listener: OnBoostActivateListener? = null
    private val viewModel by viewModel<UserGuideViewModel>()

    companion object {
        fun show(manager: FragmentManager?, listener: OnBoostActivateListener) {
            // With a null manager the function returns before show, and the new dialog is never
            // displayed.
            UserGuideHyperMatchDialog().apply {
                this.listener = listener
            }.show(manager ?: return, "user-guide-hyper-match")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_userguide_hyper_match, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Renewed on every start, because the subscription ends on each stop.
        viewModel.thumbnailUri.autoDisposeOnStop(this).subscribe({
            ivMe.setImageURI(it, null)
        }, Timber::e)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnClose.subscribeThrottledClicks {
            dismiss()
        }
        btnActivateBoost.subscribeThrottledClicks {
            listener?.onActivate()
            dismiss()
        }
    }
}
