/*
 * Shows a slide-up dialog that the user cannot cancel, with an HTML description whose links
 * respond to taps and a help button. Tapping help first runs the hook set in onHelpClick, then
 * fetches the first profile from MyProfileSource and opens a support request intent for it. The
 * profile request is disposed when the fragment is destroyed, and the dialog closes whether the
 * lookup succeeds or fails.
 */
package com.galtedor.vana.ui.dialog2

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.util.measure.TextViewUtils.setHtmlText
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.util.SupportIntents
import com.galtedor.vana.util2.subscribeThrottledClicks
import org.koin.android.ext.android.get

class ReportedDialog : BaseSlideUpDialogFragment(), FragmentDisplay {
    companion object ReportedDialogDefaults {
    }

    /**
     * Defaults to an empty lambda, so the help button works even when no hook was set.
     */
    var onHelpClick: () -> Unit = {}

    /**
     * Looked up from Koin only on the first help click.
     */
    private val viewModel by lazy { get<MyProfileSource>() }

    override fun show(manager: FragmentManager?) {
        manager?.let { super.show(it, "tag-reported-dialog") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_reported, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Set here only, so cancelability is switched off once the dialog starts rather than when
        // the view is created.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(ViewIds.tvReportedDescription).also {
            setHtmlText(it, R.string.account_review_msg1)
            // LinkMovementMethod is needed for links in the HTML text to react to taps.
            it.movementMethod = LinkMovementMethod.getInstance()
        }

        requireView().findViewById<TextView>(ViewIds.btnHelpCenter).subscribeThrottledClicks {
            // Runs on each throttled click before the profile lookup, whether or not that lookup
            // succeeds.
            onHelpClick()
            viewModel.firstProfile()
                .autoDisposeOnDestroy(this)
                .subscribe({ profile ->
                    val intent = SupportIntents.createNewRequestIntentForProfile(profile)
                    // The support intent starts before the dismiss; on an error only the dismiss
                    // happens.
                    startActivity(intent)
                    dismiss()
                }, { dismiss() })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
