package com.galtedor.vana

import android.app.Application
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.galtedor.vana.koin.KoinHolder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.File

/**
 * The application: starts Koin and streams the process lifecycle.
 */
class UnicornApplication : Application() {

    private val processEvents = PublishSubject.create<Lifecycle.Event>()

    override fun onCreate() {
        super.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _, event ->
            processEvents.onNext(event)
        })
        // Pooled image memory on the Java heap: needs no native library.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build())
        KoinHolder.getInstance().init(this)
        KoinHolder.getInstance().start()
    }

    /** The process going to the foreground (ON_START) and to the background (ON_STOP). */
    fun foregroundEvent(): Observable<Lifecycle.Event> =
        processEvents.filter { it == Lifecycle.Event.ON_START || it == Lifecycle.Event.ON_STOP }

    fun lifecycleEvents(): Observable<Lifecycle.Event> = processEvents.hide()

    /** Whether the device is rooted: a build signed with test keys, or an su binary. */
    fun isRooted(): Boolean = Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() }

    companion object {
        private val SU_PATHS = listOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/system/app/Superuser.apk"
        )
    }
}
