/*
 * Describes one runtime permission as a name, its grant state and whether a rationale should be
 * shown. The companion builds these snapshots from an Activity, one per requested name and in
 * input order. getNeedPermissions keeps only the ungranted entries of a default camera, audio,
 * fine location and storage list. actionAfterPermissionCheck uses that list to pick which of two
 * callbacks runs.
 */
package com.galtedor.vana.ui.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.annotation.Keep
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

@Keep
data class Permission(
		val name: String,
		val granted: Boolean,
		val shouldShowRequestPermissionRationale: Boolean
) {
	companion object {
		/**
		 * A granted permission always has rationale false; the rationale query is made only for
		 * denied ones.
		 */
		private fun createPermissionState(activity: Activity, permission: String): Permission {
			return if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
				Permission(permission, true, false)
			} else {
				Permission(permission, false, ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
			}
		}

		private fun createPermissionStates(activity: Activity, permissions: Array<out String>): List<Permission> {
			val states = ArrayList<Permission>(permissions.size)
			for (perm in permissions) {
				val ps = createPermissionState(activity, perm)
				states.add(ps)
			}
			return states
		}

		/**
		 * Returns every state, granted ones included, unlike getNeedPermissions.
		 */
		fun createPermissionList(activity: Activity, permissions: Array<out String>): List<Permission> {
			return createPermissionStates(activity, permissions)
		}

		fun getNeedPermissions(
				activity: Activity,
				permissions: Array<out String> = arrayOf(
						"android.permission.CAMERA",
						"android.permission.RECORD_AUDIO",
						"android.permission.ACCESS_FINE_LOCATION",
						"android.permission.WRITE_EXTERNAL_STORAGE",
						"android.permission.READ_EXTERNAL_STORAGE"
				)
		): List<Permission> {
			// For example, with only CAMERA granted, the four other default permissions are
			// returned.
			return createPermissionStates(activity, permissions)
					.filterNot { it.granted }
		}

		fun actionAfterPermissionCheck(
				activity: Activity,
				noDeniedPermissionAction: () -> Unit = NoOpAction,
				deniedPermissionAction: (List<Permission>) -> Unit
		) {
			// Always checks the default permission list, since no list is passed here.
			val deniedPermissions = getNeedPermissions(activity)
			if (deniedPermissions.isNotEmpty()) {
				deniedPermissionAction(deniedPermissions)
			} else {
				noDeniedPermissionAction()
			}
		}

		/**
		 * Default for noDeniedPermissionAction, so callers may pass only the denied callback.
		 */
		object NoOpAction : Function0<Unit> {
			private fun doNothing() {
				// DO NOTHING
			}

			override fun invoke() {
				doNothing()
			}
		}
	}
}
