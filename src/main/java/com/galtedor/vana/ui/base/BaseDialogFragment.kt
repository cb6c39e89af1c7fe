/*
 * Base dialog fragment that hands its dialog to the hosting activity when that activity implements
 * DialogCallback. It calls onResult when the view is created and onDismiss2 when the view is torn
 * down. The tag given to show is copied into the arguments, so onViewCreated can pass it on as the
 * result key.
 */
package com.galtedor.vana.ui.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import timber.log.Timber

open class BaseDialogFragment : DialogFragment() {
    companion object {
        const val kDlgTag = "kDlgTag"
    }

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Read on every access, so it is null while detached or when the activity does not implement
     * DialogCallback, and both callbacks are then skipped.
     */
    private val dialogHolder: DialogCallback?
        get() = activity as? DialogCallback

    protected fun addDisposable(disposable: io.reactivex.disposables.Disposable) = disposable.also { disposables.add(it) }

    private var onViewCreatedAction: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
            .apply {
                setOnKeyListener(object : DialogInterface.OnKeyListener {
                    override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                        when (keyCode) {
                            KeyEvent.KEYCODE_BACK -> {
                                // Only ACTION_UP triggers the hook, so one press calls it once
                                // though the listener sees both down and up.
                                if (event?.action == KeyEvent.ACTION_UP) onBackPressed()
                            }
                        }
                        // Returning false leaves the key unconsumed, so the dialog's default back
                        // handling still runs after onBackPressed.
                        return false
                    }

                })
            }
    }

    override fun onDestroyView() {
        dialog?.apply {
            dialogHolder?.onDismiss2(this)
        }
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // dispose is final: after dismissal, any disposable passed to addDisposable is disposed as
        // soon as it is added.
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val key = arguments?.getString(kDlgTag).orEmpty()

        dialog?.apply {
            dialogHolder?.onResult(this, key)
        }

        onViewCreatedAction.invoke()
    }

    protected open fun onBackPressed() {
    }

    override fun show(manager: FragmentManager, tag: String?) {
        tag?.also { tag ->
            arguments = (arguments ?: Bundle()).apply {
                putString(kDlgTag, tag)
            }
        }
        // An IllegalStateException from the transaction is logged with the manager's fragments,
        // and the dialog is not shown.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            Timber.e(e, "manager: %s, from: %s", manager, manager.fragments)
        }
    }
}
