/*
 * Emits each disabled notification category of a ServerConfig in list order, then completes; an
 * empty list completes at once.
 */
package com.galtedor.vana.notification

import com.galtedor.vana.model.config.PushCategory
import com.galtedor.vana.model.config.ServerConfig
import io.reactivex.Observable

internal object NotificationTypeFlattener : io.reactivex.functions.Function<ServerConfig, Observable<PushCategory>> {

	override fun apply(settings: ServerConfig) = Observable.fromIterable(settings.disabledNotifications)
}
