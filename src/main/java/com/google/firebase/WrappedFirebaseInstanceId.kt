/*
 * Wraps Firebase instance-ID deletion and FCM token updates behind an interface, exposing tokens
 * as an Observable stream.
 */
package com.google.firebase

import io.reactivex.Observable
import java.io.IOException

interface WrappedFirebaseInstanceId {
    @Throws(IOException::class)
    fun deleteInstanceId()

    fun observeFcmToken(): Observable<String>

    companion object {
        // Each call creates a new instance, and each instance starts its own token fetch.
        fun newInstance(): WrappedFirebaseInstanceId = WrappedFirebaseInstanceIdImpl()
    }
}
