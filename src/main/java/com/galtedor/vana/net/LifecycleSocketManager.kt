package com.galtedor.vana.net

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import com.galtedor.vana.UnicornApplication
import com.galtedor.vana.data.composeAuthSingle
import com.galtedor.vana.repository.config.AppConfigRepository
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import timber.log.Timber
import java.util.concurrent.TimeoutException

/**
 * Keeps at most one socket open, opened when the app starts and closed when it stops; LOCK guards
 * cachedWebSock and the isEnsuring check.
 */
class LifecycleSocketManager(
    private val appConfig: AppConfigRepository,
    private val connector: WebSocketConnector
) : RealtimeClient,
    KoinComponent {

    var cachedWebSock: WebSocketConnection? = null
    private var isEnsuring = false
    // Counts disconnects, so a socket from an attempt started before the last one is closed, not kept.
    private var disconnects = 0

    companion object {
        private val LOCK = Any()
    }

    init {
        observeLifecycle()
    }

    @SuppressLint("CheckResult")
    private fun connectSocket() {
        val startedAfter = synchronized(LOCK) {
            // If there is ongoing connection request, or socket is already there, don't ensure again.
            if (isEnsuring || cachedWebSock != null) return
            // Set under the lock so two concurrent callers cannot both start a connection attempt.
            isEnsuring = true
            disconnects
        }

        composeAuthSingle(appConfig.get())
            .map { connector.connect(it.whisperUrl!!) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doFinally {
                // Runs on success and on error, so a failed attempt does not block later calls
                // from reconnecting. An attempt dropped by disconnect leaves the flag to the next one.
                synchronized(LOCK) {
                    if (disconnects == startedAfter) {
                        isEnsuring = false
                    }
                }
            }
            .subscribe({
                // Publishing under LOCK lets requestChannel's polling loop see the new connection.
                synchronized(LOCK) {
                    if (disconnects == startedAfter) {
                        this.cachedWebSock = it
                    } else {
                        it.close()
                    }
                }
                this.cachedWebSock
            }, IgnoreErrorConsumer)
    }

    @SuppressLint("CheckResult")
    private fun observeLifecycle() {
        // Subscribing from init means lifecycle tracking starts as soon as the manager is
        // constructed.
        val application = getKoin().get<UnicornApplication>()
        application.lifecycleEvents()
            .subscribe({
                when (it) {
                    Lifecycle.Event.ON_START -> onAppStarted()
                    Lifecycle.Event.ON_STOP -> onAppStopped()
                    else -> {}
                }
            }, LifecycleErrorLogger)
    }

    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {}
    }

    private object LifecycleErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.i(t, "Unable to observe app lifecycle hook.")
        }
    }

    private fun onAppStopped() = disconnect()

    private fun onAppStarted() = connectSocket()

    override fun disconnect() {
        // Close and clear under one lock so a waiting requestChannel never returns a connection
        // that is being closed. An attempt still under way is dropped, so a later start connects
        // anew.
        synchronized(LOCK) {
            cachedWebSock?.close()
            cachedWebSock = null
            disconnects++
            isEnsuring = false
        }
    }

    /**
     * Blocks the calling thread, polling every 10 ms until a socket exists or waitTimeMillis
     * elapses; with a wait of 0 it checks after one sleep.
     */
    override fun requestChannel(waitTimeMillis: Long): WebSocketConnection {
        connectSocket()

        val startTime = System.currentTimeMillis()
        val isWaitRequired: () -> Boolean = {
            synchronized(LOCK) {
                cachedWebSock == null && System.currentTimeMillis() - startTime < waitTimeMillis
            }
        }
        var waiting = true
        while (waiting) {
            // The sleep comes before the first check, so even an existing socket is returned only
            // after about 10 ms.
            Thread.sleep(10)
            waiting = isWaitRequired()
        }

        synchronized(LOCK) {
            // A null here means the wait ran out or the connection attempt failed.
            return cachedWebSock ?: throw TimeoutException("Unable to establish WebSocket connection")
        }
    }
}
