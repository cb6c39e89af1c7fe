/*
 * Builds and owns the app's Koin container. init must run before start: it stores the application
 * and subscribes to foreground events and the advertising ID, while the lazily created module
 * builders read that application. start registers every builder's modules, then on an IO thread
 * preloads data, notifies the tracker, follows the profile's user id and initialises the token
 * store. The foreground flag, ad ID and user id live in fields that StateModule exposes as named
 * factories. Each builder comes from a protected open factory, so subclasses can substitute it.
 */
package com.galtedor.vana.koin

import android.app.Application
import android.content.Context
import androidx.lifecycle.Lifecycle
import com.galtedor.vana.AppTracker
import com.galtedor.vana.KoinModuleFactory
import com.galtedor.vana.UnicornApplication
import com.galtedor.vana.data.AuthTokenStore
import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.rx.subscribeNoOp
import com.galtedor.vana.rx.subscribeOnIo
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.util.UserPrefs
import com.galtedor.vana.util.log.KoinLogger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Responsible for koin instance creation and managing it.
 */
open class KoinAppSetup : KoinHolder {
    /**
     * Each builder is made on first use by its open factory and then cached, so a restart through
     * stop() calls build() again on the same builder instances; field names differ from built
     * types, e.g. this one holds an AppModule.
     */
    private val contextModule: KoinComponentBuilder
        by lazy { createKoinContextModule(app) }

    protected open fun createKoinContextModule(context: Context): AppModule =
        AppModule(context)

    private val applicationModule: ApplicationModule
        by lazy { createApplicationModule(app) }

    protected open fun createApplicationModule(application: UnicornApplication) =
        ApplicationModule(application)

    private val jModule: KoinModuleFactory
        by lazy { createJModule(app) }

    /**
     * Reading applicationModule here creates that lazy builder if needed, so the J module factory
     * and the registered application module share one instance.
     */
    protected open fun createJModule(context: Context): KoinModuleFactory =
        KoinModuleFactory(context, applicationModule)

    private val stateModule: KoinComponentBuilder
        by lazy { createStateModule() }

    protected open fun createStateModule(): KoinComponentBuilder =
        StateModule()

    private val repositoryModule: KoinComponentBuilder
        by lazy { createRepositoryModule() }

    protected open fun createRepositoryModule() = RepositoryModule()

    private val foregroundModule: KoinComponentBuilder
        by lazy { createForegroundModule(app) }

    protected open fun createForegroundModule(context: Context): KoinComponentBuilder =
        ServiceModule(context)

    private val serviceModule: KoinComponentBuilder
        by lazy { createServiceModule() }

    protected open fun createServiceModule(): KoinComponentBuilder =
        ViewModelModule()

    private val rtcModule: KoinComponentBuilder
        by lazy { createRtcModule(app) }

    protected open fun createRtcModule(context: Context): DataModule =
        DataModule(context)

    /**
     * Set by init; any lazy builder needing app throws if first touched before init.
     */
    private lateinit var app: UnicornApplication
    private var inForeground = false
    private var adId: String? = null
    private var userId: String = ""
    private var userIdSubscription: Disposable? = null

    override fun init(app: UnicornApplication) {
        this.app = app

        subscribeForeground(app)
        subscribeAdId(app)
    }

    override fun start() {
        val startTime = System.currentTimeMillis()
        // AndroidContext 를 설정합니다.
        val koinApplication = startKoin {
            logger(KoinLogger.Factory.create(false))
            androidContext(app)
            val contextTimeMessage =
                "[App Starting] set androidContext completed: ${System.currentTimeMillis() - startTime}ms"

            val moduleStartTime = System.currentTimeMillis()
            // 모듈을 설정합니다.
            modules(
                listOf(
                    applicationModule.build(), rtcModule.build(),
                    *jModule.createModules(), foregroundModule.build(), serviceModule.build(),
                    stateModule.build(), repositoryModule.build(), contextModule.build()
                )
            )
            val modulesTimeMessage =
                "[App Starting] set modules completed: ${System.currentTimeMillis() - moduleStartTime}ms"
        }

        // 서비스 동작시작 post operation
        Completable
            .fromAction {
                // Runs after startKoin has returned, so every get resolves against the new
                // container; data setup happens before the user id subscription.
                setupKoinData(koinApplication)
                subscribeUserId(koinApplication)
                AuthTokenStore.initialize(koinApplication.koin.get<UserPrefs>())
            }
            .subscribeOnIo()
            .subscribeNoOp()
    }

    // restarts koin with freshly built modules
    override fun stop() {
        stopKoin()
        start()
    }

    /**
     * Open so subclasses can replace how the global Koin context is stopped; stop() calls it
     * before starting again.
     */
    open fun stopKoin() {
        org.koin.core.context.stopKoin()
    }

    private fun subscribeForeground(app: UnicornApplication) {
        app.foregroundEvent().observeOnMainThread()
            .subscribe({
                // Only ON_START and ON_STOP change the flag; other lifecycle events have no
                // effect.
                when (it) {
                    Lifecycle.Event.ON_START -> markForeground()
                    Lifecycle.Event.ON_STOP -> markBackground()
                }
            }, LogErrorConsumer)
    }

    private fun subscribeUserId(koinApp: KoinApplication) {
        // Disposes the subscription from an earlier start so that after a restart only one
        // listener writes userId.
        userIdSubscription?.dispose()
        val userRepo = koinApp.koin.get<MyProfileSource>()
        val userStream =
            userRepo.profileStream().map(ProfileIdMapper).distinctUntilChanged()
        userIdSubscription = userStream.subscribe({ userId: String ->
            this.userId = userId
            logUserId(koinApp, userId)
        }, LogErrorConsumer)
    }

    private fun logUserId(
        koinApp: KoinApplication,
        userId: String
    ) {
        val userPrefs = koinApp.koin.get<UserPrefs>()
        userPrefs.setUserId(userId)
    }

    private fun markBackground() {
        inForeground = false

    }

    private fun markForeground() {
        inForeground = true
    }

    private fun setupKoinData(koinApp: KoinApplication) {
        // Products preload first, then profile data is prepared, then the tracker gets the
        // Application that androidContext registered.
        koinApp.koin.get<ProductRepository>().preload()
        koinApp.koin.get<MyProfileSource>().prepareData()
        val appTracker = koinApp.koin.get<AppTracker>()
        val app = koinApp.koin.get<Application>()
        appTracker.onAppCreated(app)
    }

    protected open fun subscribeAdId(context: Context) {
        // retry() without a count resubscribes after every error, so the source runs again until
        // it emits; the latest id is kept for the adid factory.
        Observable.create<String>(AdvertisingIdSource(context))
            .subscribeOnIoAndObserveOnMainThread().retry()
            .subscribe({
                adId = it
            }, LogErrorConsumer)
    }

    private inner class StateModule : KoinComponentBuilder {
        override fun build(): Module {
            return module {
                // global state
                factory(named("in-foreground")) { inForeground }
                factory(named("adid")) { adId ?: "" }
                factory(named("userId")) { userId }
            }
        }
    }
}
