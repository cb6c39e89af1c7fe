package com.galtedor.vana.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import org.koin.core.KoinComponent
import java.util.concurrent.TimeUnit

/**
 * Dialog to be shown while waiting for a task to be finished.
 *
 * @param source source that will trigger loading to be completed when being subscribed can emit an item
 * @param onSuccess callback that will be called when loading is successfully completed
 * @param onError callback that will be called when loading is failed
 * @param onCancel callback that will be called when loading is canceled
 * @param applyTimeout whether source Single will timeout after 5 seconds if result not being emitted
 */
class LoadingDialogFragment<T> @JvmOverloads constructor(
    private val source: Single<T>? = null,
    private val onSuccess: ((T) -> Unit)? = null,
    private val onError: ((Throwable) -> Unit)? = null,
    private val onCancel: (() -> Unit)? = null,
    private val applyTimeout: Boolean = true
) : DialogFragment(), KoinComponent {
    companion object {
        /**
         * Emits the source's result through the dialog: success passes the value, failure the
         * error, and a user cancel fails with InterruptedException. The dialog is shown once per
         * subscription, tagged with the emitter's toString().
         */
        fun <T> showWithDataJob(fm: FragmentManager, source: Single<T>?, applyTimeout: Boolean = true): Single<T> {
            return Single.create<T> { emitter ->
                LoadingDialogFragment(
                    source = source,
                    onSuccess = { emitter.onSuccess(it) },
                    onError = { emitter.onError(it) },
                    onCancel = { emitter.onError(InterruptedException()) },
                    applyTimeout = applyTimeout
                ).show(fm, toString())
            }.subscribeOnIoAndObserveOnMainThread()
        }
    }
    private var disposable: Disposable? = null

    override fun dismiss() {

        // Once state is saved, a plain dismiss would throw, so the dialog is dropped allowing
        // state loss instead.
        if (isStateSaved) {
            dismissAllowingStateLoss()
        } else {
            super.dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Disposing first keeps a late result from calling onSuccess or onError after the user has
        // already cancelled.
        disposable?.dispose()
        onCancel?.invoke()
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenTransparentDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_full_screen_loading, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no source there is nothing to wait for, so the dialog closes right away and no
        // callback fires.
        if (source == null) {
            dismiss()
            return
        }

        // With applyTimeout, a source that emits nothing within 5000 ms fails with a timeout and
        // reaches onError.
        disposable = source.let { if (applyTimeout) it.timeout(5000, TimeUnit.MILLISECONDS) else it }
            .subscribeOnIoAndObserveOnMainThread()
            .autoDisposeOnDestroy(this)
            .subscribe { t, throwable ->
                if (t != null) {
                    onSuccess?.invoke(t)
                } else {
                    onError?.invoke(throwable)
                }
                // Runs on both success and error, so the dialog always closes once the source
                // settles.
                dismiss()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
