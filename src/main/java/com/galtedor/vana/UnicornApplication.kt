package com.galtedor.vana

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.galtedor.vana.koin.KoinHolder
import com.galtedor.vana.push.PushMessageSink
import com.galtedor.vana.push.PushService
import com.galtedor.vana.toast.ToastDisplay
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.qualifier.named
import timber.log.Timber
import java.io.File
import java.util.Locale

/**
 * The application: hosts the app's [VanaConfig], starts Koin and streams the process lifecycle.
 */
class UnicornApplication : Application(), VanaConfig, KoinComponent {

    private val processEvents = PublishSubject.create<Lifecycle.Event>()

    override fun onCreate() {
        super.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _, event ->
            processEvents.onNext(event)
        })
        KoinHolder.getInstance().init(this)
        KoinHolder.getInstance().start()
    }

    /** The process going to the foreground (ON_START) and to the background (ON_STOP). */
    fun foregroundEvent(): Observable<Lifecycle.Event> =
        processEvents.filter { it == Lifecycle.Event.ON_START || it == Lifecycle.Event.ON_STOP }

    fun lifecycleEvents(): Observable<Lifecycle.Event> = processEvents.hide()

    /** Whether the device is rooted: a release build signed with test keys, or an su binary. */
    fun n(): Boolean = Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() }

    override fun isDebug(): Boolean = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    override fun getAppVersion(): String = packageManager.getPackageInfo(packageName, 0).versionName

    override fun getDeviceId(): String =
        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    override fun getChannel(): String = "$packageName.date"

    override fun getLocale(): Locale = Locale.getDefault()

    override fun getUserAgent(): String = "$packageName.settings"

    override fun getLocaleMapper(): (String) -> String = { it }

    override fun getToken(): String = "YOUR_CLIENT_SECRET"

    override fun getErrorReporter(): (String, Long, String) -> Unit = { tag, code, message ->
        Timber.w("%s %d %s", tag, code, message)
    }

    override fun getGson(): Gson = Gson()

    /** The backend's base URL: the `vana.base_url` system property where set, else the app's setting. */
    override fun getBaseUrl(): String = System.getProperty(BASE_URL_PROPERTY) ?: getString(R.string.base_url)

    override fun getAuthStore(): PushMessageSink = get<PushService>()

    override fun getSessionStore(): ToastDisplay = ToastDisplay.create(this)

    /** The advertising id, as Koin's state holds it. */
    override fun getLogger(): StringProvider = StringProvider { get<String>(named("adid")) }

    companion object {
        const val BASE_URL_PROPERTY = "vana.base_url"

        private val SU_PATHS = listOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/system/app/Superuser.apk"
        )
    }
}
