/*
 * Requests single runtime permissions and routes their results to per-request callbacks. A
 * permission that is already granted runs onGranted at once. Any other request is stored with its
 * code and callbacks in a process-wide list, and the system prompt is then started. The caller
 * must forward the system result to handlePermissionResult, which removes the matching entry and
 * runs onGranted or onDenied.
 */
package com.galtedor.vana.ui.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.annotation.Keep
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionChecker {
	@Keep
	data class PermissionItem(
			val requestCode: Int,
			val permission: String,
			val onGranted: (() -> Unit)?,
			val onDenied: (() -> Unit)?
	)

	/**
	 * Entries stay until a result with their request code arrives or the list is cleared; with
	 * duplicate codes, find returns the earliest entry.
	 */
	private val pendingRequests = ArrayList<PermissionItem>()

	/**
	 * 권한 요청
	 */
	fun checkPermission(
			activity: Activity,
			permission: String,
			requestCode: Int,
			onGranted: (() -> Unit)? = null,
			onDenied: (() -> Unit)? = null
	) {
		/**
		 * Already granted: onGranted runs synchronously and nothing is stored or requested.
		 */
		if (isPermissionGranted(activity, permission)) {
			onGranted?.invoke()
		} else {
			PermissionItem(requestCode, permission, onGranted, onDenied)
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				// 사용자가 권한 거부 시 설명을 표시해야 하는 경우
				enqueueRequest(activity, permission, requestCode, onGranted, onDenied)
			} else {
				enqueueRequest(activity, permission, requestCode, onGranted, onDenied)
			}
		}
	}

	/**
	 * 권한 요청 대기열 초기화
	 */
	fun clearPendingRequests() {
		// Pending callbacks are dropped and will not run when their results arrive.
		pendingRequests.clear()
	}

	/**
	 * 권한이 이미 부여되었는지 확인
	 */
	fun isPermissionGranted(activity: Activity, permission: String): Boolean {
		return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
	}

	/**
	 * 권한 요청 결과 처리
	 */
	fun handlePermissionResult(requestCode: Int, grantResults: IntArray) {
		// 권한 요청 결과에 따른 처리
		val item = pendingRequests.find { it.requestCode == requestCode }
		item?.let {
			pendingRequests.remove(it)
		}

		// Only the first result is read, matching the one permission that enqueueRequest asks for;
		// an empty array counts as denied.
		if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// When no stored entry matches the code, neither callback runs.
			item?.onGranted?.invoke()
		} else {
			item?.onDenied?.invoke()
		}
	}

	/**
	 * 모든 권한 요청 대기 상태 초기화
	 */
	fun reset() {
		pendingRequests.clear()
	}

	private fun enqueueRequest(
			activity: Activity,
			permission: String,
			requestCode: Int,
			onGranted: (() -> Unit)?,
			onDenied: (() -> Unit)?
	) {
		val item = PermissionItem(requestCode, permission, onGranted, onDenied)
		// Stored before requestPermissions so the entry already exists when the result is
		// delivered.
		pendingRequests.add(item)
		ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
	}
}
