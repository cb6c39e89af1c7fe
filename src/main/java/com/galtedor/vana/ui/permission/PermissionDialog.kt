/*
 * Shows a slide-up dialog that asks for the default permission set and cannot be cancelled. A
 * throttled tap on the allow button recomputes the missing permissions. If none are missing, the
 * dialog dismisses; otherwise it requests them from this fragment with code 10. The system result
 * returns to onRequestPermissionsResult, which reports the names still denied through the callback
 * from setResultCallback and then dismisses.
 */
package com.galtedor.vana.ui.permission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.util2.throttledClicks
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.rx.autoDisposeOnDestroy
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.dialog_permission.*
import timber.log.Timber
import java.util.concurrent.TimeUnit

class PermissionDialog : BaseSlideUpDialogFragment() {
	/**
	 * If never set, results are still processed and the dialog dismisses, but nothing is reported.
	 */
	private var resultCallback: ((List<Permission>) -> Unit)? = null

	fun setResultCallback(callback: (List<Permission>) -> Unit) {
		this.resultCallback = callback
	}

	fun showDialog(fm: FragmentManager?) {
		// With a null manager the dialog is not shown.
		if (fm != null) show(fm, "permission-dialog")
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.dialog_permission, container, false)
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		activity?.let {
			// Grant state is re-read from the system for each returned name instead of being taken
			// from grantResults.
			val deniedPermissions = Permission.createPermissionList(it, permissions)
					.filterNot { perm ->
						perm.granted
					}
			resultCallback?.invoke(deniedPermissions)
			dismiss()
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Back presses and outside taps do not close the dialog, leaving the allow flow as the way
		// out.
		isCancelable = false

		// throttleFirst drops taps within 500 ms of an accepted one.
		btnPermissionAllow
				.throttledClicks()
				.throttleFirst(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
				.autoDisposeOnDestroy(this)
				.subscribe({
					val deniedPermissions = Permission.getNeedPermissions(activity!!)

					if (deniedPermissions.isEmpty()) {
						dismiss()
					} else {
						// Both cases request the missing permissions again
						if (deniedPermissions.any { it.shouldShowRequestPermissionRationale }) {
							// Using the fragment's requestPermissions routes the result to this
							// dialog's onRequestPermissionsResult.
							requestPermissions(deniedPermissions.map { it.name }.toTypedArray(), 10)
						} else {
							requestPermissions(deniedPermissions.map { it.name }.toTypedArray(), 10)
						}
					}
				}, Timber::e)
	}

	companion object PermissionDialogCompanion
}
