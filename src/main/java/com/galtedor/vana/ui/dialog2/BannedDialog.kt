/*
 * Shows a slide-up dialog that the user cannot cancel, with an HTML description whose links
 * respond to taps and a help button that opens a support request for the user's first profile.
 * Each time its view is created it also starts a one-off completable built from the device's
 * AndroidId on the IO scheduler, with errors only logged. The profile source and the completable
 * mapper are both resolved through Koin from this fragment.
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
import com.galtedor.vana.rx.subscribeLogErrors
import com.galtedor.vana.rx.subscribeOnIo
import com.galtedor.vana.feature.completable.CompletableMapper
import com.galtedor.vana.model.identity.AndroidId
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.util.SupportIntents
import com.galtedor.vana.util2.subscribeThrottledClicks
import org.koin.android.ext.android.get

class BannedDialog : BaseSlideUpDialogFragment(), FragmentDisplay {
    companion object BannedDialogDefaults {
    }

    // The callback is not used by this dialog.
    fun setCallback(callback: () -> Unit) {
    }

    /**
     * Resolved from Koin on first use, so nothing is looked up until the help button is tapped.
     */
    private val viewModel by lazy { get<MyProfileSource>() }

    private fun getAuthRepository() = this.get<CompletableMapper>()

    /**
     * Does nothing while the fragment has no context; the subscription is started here and its
     * result is not kept by this method.
     */
    private fun logout() {
        context?.let { ctx ->
            getAuthRepository().toCompletable(AndroidId.from(ctx))
                .subscribeOnIo()
                .subscribeLogErrors()
        }
    }

    /**
     * A null manager is silently ignored, so nothing is shown.
     */
    override fun show(manager: FragmentManager?) {
        manager?.let { super.show(it, "tag-banned-dialog") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_banned, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Also set in onViewCreated, so the dialog is non-cancelable both once its view exists and
        // again whenever it starts.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isCancelable = false

        // LinkMovementMethod is what makes links inside the HTML text react to taps; without it
        // they render but do nothing.
        requireView().findViewById<TextView>(ViewIds.tvBannedDescription).also {
            setHtmlText(it, R.string.block_des)
            it.movementMethod = LinkMovementMethod.getInstance()
        }

        // Each throttled click asks for the first profile; the request is disposed when the
        // fragment is destroyed. On success the support intent starts before the dismiss, and on
        // error the dialog just closes.
        requireView().findViewById<TextView>(ViewIds.btnHelpCenter).subscribeThrottledClicks {
            viewModel.firstProfile()
                .autoDisposeOnDestroy(this)
                .subscribe({ profile ->
                    val intent = SupportIntents.createNewRequestIntentForProfile(profile)
                    startActivity(intent)
                    dismiss()
                }, { dismiss() })
        }

        // Runs on every view creation, so a recreated view starts the completable again.
        logout()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
