/*
 * Base for post-call dialogs. show() chooses a concrete subclass from the type of the sealed draw
 * rule, fills the lateinit fields and adds the dialog. onViewCreated makes the dialog
 * non-cancelable, runs the subclass's setupViews and then bindDrawRule, and logs an entrance
 * event. submitMessage is the shared send path: it sends text to the chat room of the shown
 * profile and closes the dialog whether or not the send succeeds.
 */
package com.galtedor.vana.ui.dialog.liveAfter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.model.chat.ChatMessage
import com.galtedor.vana.model.user.UserProfile
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.rx.autoDisposeOnDestroy
import io.reactivex.Observable
import org.koin.androidx.viewmodel.ext.android.getViewModel

abstract class LiveAfterDialog : BaseSlideUpDialogFragment() {
    val viewModel: LiveAfterMessageViewModel by lazy {
        getViewModel(LiveAfterMessageViewModel::class, null, null)
    }

    abstract val layoutId: Int
    /**
     * These four fields are set only by show(). Reading any of them on an instance created another
     * way throws UninitializedPropertyAccessException.
     */
    lateinit var profile: UserProfile
    lateinit var drawRule: LiveAfterDrawRule
    lateinit var listener: LiveAfterCallback
    lateinit var logScreen: AnalyticsScreen

    abstract fun setupViews()
    abstract fun bindDrawRule(drawRule: LiveAfterDrawRule)

    /**
     * Logs SEND_MESSAGE before the request starts. On success it shows a toast and dismisses; on
     * error it prints the stack trace and also dismisses.
     */
    fun submitMessage(message: String) {
        viewModel.logEvent(logScreen, AnalyticsAction.SEND_MESSAGE)
        requestSendMessage(profile.id, message)
            .autoDisposeOnDestroy(this)
            .subscribe({
                showToast(R.string.match_toast_message)
                dismiss()
            }, { e ->
                e.printStackTrace()
                dismiss()
            })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps do not close the dialog, so only code that calls dismiss()
        // does.
        setCancelable(false)
        setupViews()
        bindDrawRule(drawRule)
        viewModel.logEvent(logScreen, AnalyticsAction.ENTRANCE)
    }

    private fun requestSendMessage(userId: String, message: String): Observable<ChatMessage> {
        return viewModel.sendMessageToRoom(userId, message)
    }

    companion object {
        fun show(
            manager: FragmentManager,
            profile: UserProfile,
            drawRule: LiveAfterDrawRule,
            logScreen: AnalyticsScreen,
            listener: LiveAfterCallback
        ): androidx.fragment.app.DialogFragment {
            // The when must be exhaustive over the sealed subtypes. Each subclass casts the rule
            // to the type paired with it here, so a mismatch would throw ClassCastException in
            // bindDrawRule.
            val dialog = when (drawRule) {
                is CloseMatchPromptType -> TypeSendDialog()
                is CloseDialogPromptType -> LiveAfterSendMessageDialog()
                is EndPopupPromptType -> TypeButtonDialog()
            }
            dialog.profile = profile
            dialog.drawRule = drawRule
            dialog.listener = listener
            dialog.logScreen = logScreen
            manager.beginTransaction().apply {
                add(dialog, "LiveAfterPopup")
                commitAllowingStateLoss()
            }
            // Returned so the caller can hold the dialog and dismiss it later.
            return dialog
        }
    }
}
