/*
 * Builds the Koin dependency graph for the app. createModules joins the modules from
 * SlideRepositoryModule with one module of single definitions, and each definition delegates to a
 * protected open factory method. Koin resolves every get() argument by the parameter type of that
 * method, so each parameter list decides which bindings some loaded module must supply. Subclasses
 * can override any one factory method to swap a single implementation and keep the rest of the
 * wiring. The context and VanaConfig given at construction feed the definitions that read them
 * directly rather than through Koin.
 */
package com.galtedor.vana

import android.content.Context
import com.galtedor.vana.config.GsonConfig
import com.galtedor.vana.daily.FeatureGate
import com.galtedor.vana.data.auth.AuthRepository
import com.galtedor.vana.data.blocklist.ActionRepository
import com.galtedor.vana.data.discovery.ProfileRepository
import com.galtedor.vana.data.media2.MediaApi
import com.galtedor.vana.data.prefs.Preferences
import com.galtedor.vana.data.prefs.UserRepository
import com.galtedor.vana.data.media.ContentRepository
import com.galtedor.vana.data.media.MediaRepository
import com.galtedor.vana.data.metasetting.MetaApi
import com.galtedor.vana.data.promptCache.PromptRepository
import com.galtedor.vana.data.store.DateStore
import com.galtedor.vana.data.store.VibeCheckRepository
import com.galtedor.vana.data.userinfofield.UserInfoFieldsRepository
import com.galtedor.vana.discover.DiscoverRepository
import com.galtedor.vana.call.CallController
import com.galtedor.vana.call.LiveMatchRepository
import com.galtedor.vana.call.VibeCheckHistoryRepository
import com.galtedor.vana.feature.auth.SignInService
import com.galtedor.vana.feature.completable.CompletableMapper
import com.galtedor.vana.feature.completable.RepositoryCompletableMapper
import com.galtedor.vana.feature.flag.BoolFlag
import com.galtedor.vana.feature.inventory.InventoryRepository
import com.galtedor.vana.item.guard.ItemUseGuard
import com.galtedor.vana.koin.addClasses
import com.galtedor.vana.logout.ProfileRetrier
import com.galtedor.vana.notification.MetadataRepository
import com.galtedor.vana.profile.CallableSettingsSource
import com.galtedor.vana.profile.CallableTimeRepository
import com.galtedor.vana.profile.CallableTimeRepositoryImpl
import com.galtedor.vana.push.PushMessageSink
import com.galtedor.vana.push.PushMessageSource
import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.upload2.FileCacheCleaner
import com.galtedor.vana.upload2.MediaUploader
import com.galtedor.vana.userprofile.ProfileEditor
import com.galtedor.vana.userprofile.ProfileProvider
import com.galtedor.vana.x.report.Reporter
import com.galtedor.vana.repository.preference.PreferenceStore
import org.koin.core.KoinComponent
import org.koin.core.module.Module
import org.koin.dsl.module

open class KoinModuleFactory(
    private val context: Context,
    private val appConfig: VanaConfig
) : KoinComponent {
    /**
     * Wraps the Gson instance from appConfig in a GsonConfig for SlideRepositoryModule. It is
     * built once, when the factory is constructed, which is before createModules can run.
     */
    private var networkDependencies: GsonConfig = GsonConfig().apply {
        setGson(appConfig.gson)
    }

    open fun createModules(): Array<Module> {
        // The returned array lists SlideRepositoryModule's modules first and this module last.
        // Each single is created once per Koin container, on its first lookup, so the factory
        // methods below run when a binding is first requested, not when the modules are built.
        return (SlideRepositoryModule(context, appConfig, networkDependencies).createModules() + module {
            single<SignInService> { createOrderService(get(), get()) }
            // The definition is also resolvable as its implementation type
            single<ProfileProvider> {
                createCartService(get(), get(), get(), get(), get(), get(), get())
            }.addClasses(ProfileEditor::class)
            single<MediaUploader> { createAccountManager(get(), get(), get()) }
            single<MetadataRepository> { createProfileRepository(get()) }
            single<CallableTimeRepository> { createPaymentProcessor(get(), get()) }
            single<PreferenceStore> { createBannerProvider(get()) }
            single<FeatureGate> { createUserStore(get()) }
            single<CompletableMapper> { createHistoryRepository(get()) }
            single<InventoryRepository> { createPreferenceStore(get()) }
            // This flag is not resolved through Koin. Its value is fixed from appConfig.isDebug
            // when the singleton is first built, so a debug config leads to create(true).
            single<BoolFlag> { createFeatureToggle(appConfig.isDebug) }
            single<DiscoverRepository> { createSyncManager(get(), get(), get(), get()) }
            // Passes the constructor's context rather than calling get(), so this definition needs
            // no Context binding.
            single<FileCacheCleaner> { createLocalStorage(context) }
            single<LiveMatchRepository> { createCheckoutFlow(get(), get(), get()) }
            single<Reporter> { createRecommendationEngine(get(), get(), get()) }
            single<VibeCheckHistoryRepository> { createSearchIndex(get()) }
        }).toTypedArray()
    }

    /**
     * Wraps the ActionRepository from Koin in RepositoryCompletableMapper. Overriding this method
     * changes what every CompletableMapper lookup receives.
     */
    protected open fun createHistoryRepository(actionRepository: ActionRepository): CompletableMapper {
        return RepositoryCompletableMapper(actionRepository)
    }

    protected open fun createOrderService(authRepository: AuthRepository, userRepository: UserRepository): SignInService {
        return SignInService.FACTORY.create(authRepository, userRepository)
    }

    protected open fun createSyncManager(
        profileRepository: ProfileRepository,
        profileRetrier: ProfileRetrier,
        pushMessageSink: PushMessageSink,
        itemUseGuard: ItemUseGuard
    ): DiscoverRepository {
        return DiscoverRepository.createDiscoverRepository(profileRepository, profileRetrier, pushMessageSink, itemUseGuard)
    }

    protected open fun createLocalStorage(context: Context): FileCacheCleaner {
        return FileCacheCleaner.FACTORY.create(context)
    }

    /**
     * Two different InventoryRepository types meet here. The parameter is the data-layer one,
     * written fully qualified and resolved from Koin, and the result is the imported feature-layer
     * one that the module binds.
     */
    protected open fun createPreferenceStore(inventoryRepository: com.galtedor.vana.data.inventory.InventoryRepository): InventoryRepository {
        return InventoryRepository.createInventoryRepository(inventoryRepository)
    }

    protected open fun createCheckoutFlow(
        callController: CallController,
        userRepository: UserRepository,
        dateStore: DateStore
    ): LiveMatchRepository {
        return LiveMatchRepository.FACTORY.create(callController, userRepository, dateStore)
    }

    protected open fun createUserStore(dateStore: DateStore): FeatureGate {
        return FeatureGate.FACTORY.create(dateStore)
    }

    /**
     * MediaUploader and the ProfileProvider definition both take MediaRepository and
     * PushMessageSink from Koin, so whatever binding serves those types is passed to both.
     */
    protected open fun createAccountManager(
        mediaRepository: MediaRepository,
        pushMessageSource: PushMessageSource,
        pushMessageSink: PushMessageSink
    ): MediaUploader {
        return MediaUploader.FACTORY.create(mediaRepository, pushMessageSource, pushMessageSink)
    }

    protected open fun createProfileRepository(metaApi: MetaApi): MetadataRepository {
        // Besides MetaApi, the app version comes straight from appConfig, so overriding subclasses
        // need no Koin binding for it.
        return MetadataRepository.create(metaApi, appConfig.appVersion)
    }

    /**
     * Koin resolves these seven dependencies in parameter order. The object comes from
     * ProfileEditor.FACTORY but is returned as ProfileProvider, and the definition above is also
     * bound under ProfileEditor.
     */
    protected open fun createCartService(
        mediaRepository: MediaRepository,
        userRepository: UserRepository,
        promptRepository: PromptRepository,
        metaApi: MetaApi,
        userInfoFieldsRepository: UserInfoFieldsRepository,
        contentRepository: ContentRepository,
        pushMessageSink: PushMessageSink
    ): ProfileProvider {
        return ProfileEditor.FACTORY.create(
            mediaRepository,
            userRepository,
            promptRepository,
            metaApi,
            userInfoFieldsRepository,
            contentRepository,
            pushMessageSink
        )
    }

    /**
     * Unlike most factories here, this one constructs CallableTimeRepositoryImpl directly. An
     * override can therefore return any other CallableTimeRepository without going through a
     * FACTORY object.
     */
    protected open fun createPaymentProcessor(
        callableSettingsSource: CallableSettingsSource,
        metaApi: MetaApi
    ): CallableTimeRepository {
        return CallableTimeRepositoryImpl(callableSettingsSource, metaApi)
    }

    /**
     * Receives only the Boolean that the definition reads from appConfig, so an override can
     * ignore it and return a fixed flag.
     */
    protected open fun createFeatureToggle(enabled: Boolean): BoolFlag {
        return BoolFlag.FACTORY.create(enabled)
    }

    /**
     * Reporter gets all three collaborators from Koin. ToastDisplay and MediaApi must therefore be
     * bound in one of the loaded modules, or the first lookup of Reporter fails.
     */
    protected open fun createRecommendationEngine(
        toastDisplay: ToastDisplay,
        userRepository: UserRepository,
        mediaApi: MediaApi
    ): Reporter {
        return Reporter.create(toastDisplay, userRepository, mediaApi)
    }

    protected open fun createBannerProvider(preferences: Preferences): PreferenceStore {
        return PreferenceStore.FACTORY.create(preferences)
    }

    /**
     * The VibeCheckHistoryRepository definition at the top delegates here, so an override changes
     * what every lookup of that type returns.
     */
    protected open fun createSearchIndex(vibeCheckRepository: VibeCheckRepository): VibeCheckHistoryRepository {
        return VibeCheckHistoryRepository.FACTORY.create(vibeCheckRepository)
    }
}
