/*
 * Exposes one process-wide KoinHolder: a KoinAppSetup created on the first getInstance call and
 * returned on every later call.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.UnicornApplication

interface KoinHolder {
	fun start()
	fun init(application: UnicornApplication)
	fun stop()

	companion object {
		private val instanceLazy: Lazy<KoinHolder> = lazy { KoinAppSetup() }

		fun getInstance(): KoinHolder {
			return resolveInstance()
		}

		private fun resolveInstance(): KoinHolder {
			return instanceLazy.value
		}
	}
}
