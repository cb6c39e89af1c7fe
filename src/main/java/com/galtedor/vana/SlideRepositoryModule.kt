/*
 * Builds the app's data layer: the constructor makes an OkHttp interceptor chain, extends the
 * configured Gson with TimeZone and RespUserInformationField adapters, hands that Gson back to the
 * components provider when it is a GsonConfig, and initialises ApiServiceProvider.holder.
 * createModules then appends one Koin module to DataModule's modules, and each singleton in it
 * comes from a protected open factory method that a subclass can override. Every factory reads the
 * gson field, which init has already set by the time any of them can run.
 */
package com.galtedor.vana

import android.content.Context
import com.google.gson.Gson
import com.galtedor.vana.config.GsonConfig
import com.galtedor.vana.data.ApiServiceProvider
import com.galtedor.vana.data.media2.MediaApi
import com.galtedor.vana.data.prefs.Preferences
import com.galtedor.vana.data.prefs.UserRepository
import com.galtedor.vana.data.prefs.source.local.MyProfileStore
import com.galtedor.vana.data.prefs.source.local.PeerProfileStore
import com.galtedor.vana.data.metasetting.MetaApi
import com.galtedor.vana.data.promptCache.PromptRepository
import com.galtedor.vana.data.store.DateStore
import com.galtedor.vana.data.store.VibeCheckRepository
import com.galtedor.vana.data.userInfoField.dto.RespUserInformationField
import com.galtedor.vana.data.userinfofield.UserInfoFieldsRepository
import com.galtedor.vana.data.auth.AuthRepository
import com.galtedor.vana.data.blocklist.ActionRepository
import com.galtedor.vana.data.discovery.ProfileRepository
import com.galtedor.vana.data.inventory.InventoryRepository
import com.galtedor.vana.data.media.ContentRepository
import com.galtedor.vana.data.media.MediaRepository
import com.galtedor.vana.net.ApiErrorInterceptor
import com.galtedor.vana.net.HttpErrorInterceptor
import com.galtedor.vana.net.PassThroughInterceptor
import com.galtedor.vana.net.SessionRefreshInterceptor
import okhttp3.Interceptor
import org.koin.core.KoinComponent
import com.chuckerteam.chucker.api.ChuckerInterceptor
import org.koin.core.module.Module
import org.koin.dsl.module
import java.util.TimeZone
import timber.log.Timber

open class SlideRepositoryModule(
    private val context: Context,
    private val dataConfig: VanaConfig,
    private val componentsProvider: NetworkDependencies
) : KoinComponent {

    private val gson: Gson

    init {
        val isDebug = dataConfig.isDebug
        // Fixed interceptors come first and debug ones are appended after them. Their arguments
        // are lambdas, so each value is read when an interceptor invokes it rather than here.
        val interceptors = arrayListOf<Interceptor>(
            HttpErrorInterceptor { componentsProvider.gson() },
            SessionRefreshInterceptor { dataConfig.authStore }
        ).apply {
            // Debug-only interceptors
            if (isDebug) {
                add(ApiErrorInterceptor(dataConfig.sessionStore, isDebug))
                add(PassThroughInterceptor())
                add(ChuckerInterceptor(context))
            }
        }

        // The adapted Gson is built before ApiServiceProvider.init so the client and the provider decode
        // TimeZone and RespUserInformationField the same way.
        gson = appendConfigurations(dataConfig.gson)
        // Any other provider keeps whatever its own gson() returns, and startup continues after
        // the warning.
        if (componentsProvider is GsonConfig) {
            componentsProvider.setGson(gson)
        } else {
            Timber.w("An implementation change found in DataComponentsProvider. Data codec may work improperly!!")
        }

        // Locale, logger and AuthRepository are passed as lambdas and read on each call. The
        // AuthRepository lookup resolves from Koin, so it only succeeds once the modules from
        // createModules are loaded.
        ApiServiceProvider.holder.init(
            interceptors,
            gson,
            dataConfig.baseUrl,
            dataConfig.deviceId,
            { dataConfig.locale },
            { dataConfig.logger.get() },
            { getKoin().get<AuthRepository>() }
        )
    }


    /**
     * newBuilder starts from the given Gson's settings and create returns a separate instance, so
     * dataConfig.gson itself is not changed. The hierarchy adapter also matches TimeZone
     * subclasses, which TimeZone.getTimeZone returns. A plain type adapter would not match them
     * when serialising.
     */
    private fun appendConfigurations(gson: Gson): Gson {
        return gson
            .newBuilder()
            .apply {
                registerTypeHierarchyAdapter(TimeZone::class.java, TimeZoneDeserializer.instance)
                registerTypeAdapter(RespUserInformationField::class.java, RespUserInformationField.GsonCodec())
            }.create()
    }

    /**
     * Each single is built lazily on its first request and then reused. Nested get() calls resolve
     * their parameters from Koin, so definitions for MyProfileStore and PeerProfileStore must be
     * loaded alongside these modules.
     */
    open fun createModules(): List<Module> = DataModule(context, componentsProvider)
        .build()
        .plus(module {
            // The adapted Gson, for the app's other clients too.
            single<Gson> { gson }

            single<AuthRepository> { createSlideRepository() }

            single<UserInfoFieldsRepository> { createUserInfoFields(get()) }

            single<PromptRepository> { createHistoryRepository(get()) }

            // Both get() calls are resolved by parameter type, in the order MyProfileStore then
            // PeerProfileStore.
            single<UserRepository> { createProfileRepository(get(), get()) }

            single<MetaApi> { createLogStore() }

            single<Preferences> { createSettingsStore() }

            single<DateStore> { createDateStore() }

            single<ActionRepository> { createTokenStore() }

            single<InventoryRepository> { createCacheStore() }

            single<ProfileRepository> { createSessionStore() }

            single<ContentRepository> { createAccountStore() }

            single<MediaRepository> { createAuthStore() }

            single<MediaApi> { createDeviceStore() }

            single<VibeCheckRepository> { createMediaStore() }
        })

    /**
     * Receives the adapted gson, so its stored data uses the same TimeZone and field codecs as
     * network responses.
     */
    protected open fun createSlideRepository(): AuthRepository {
        return AuthRepository.Companion.create(
            context,
            gson,
            dataConfig.appVersion,
            dataConfig.token,
            dataConfig.errorReporter
        )
    }

    protected open fun createTokenStore(): ActionRepository = ActionRepository.Companion.create()

    protected open fun createSessionStore(): ProfileRepository = ProfileRepository.factory.create()

    protected open fun createCacheStore(): InventoryRepository = InventoryRepository.factory.create()

    protected open fun createDateStore(): DateStore =
        DateStore.FACTORY.create(context, dataConfig.channel)

    protected open fun createAuthStore(): MediaRepository {
        return MediaRepository.factory.create(context, gson, dataConfig.localeMapper)
    }

    protected open fun createLogStore(): MetaApi = MetaApi.FACTORY.create()

    protected open fun createDeviceStore(): MediaApi = MediaApi.FACTORY.create()

    protected open fun createAccountStore(): ContentRepository {
        return ContentRepository.factory.create()
    }

    protected open fun createUserInfoFields(store: MyProfileStore): UserInfoFieldsRepository =
        UserInfoFieldsRepository.createFieldsRepository(context, gson, store)

    protected open fun createSettingsStore(): Preferences {
        return Preferences.FACTORY.create(context, dataConfig.userAgent)
    }

    protected open fun createProfileRepository(
        store: MyProfileStore,
        peerStore: PeerProfileStore
    ): UserRepository {
        // Unlike the other factories, this one takes its data store from componentsProvider rather
        // than dataConfig.
        return UserRepository.create(componentsProvider.dataStore, store, peerStore)
    }

    protected open fun createHistoryRepository(store: MyProfileStore): PromptRepository =
        PromptRepository.createRepository(context, gson, store)

    protected open fun createMediaStore(): VibeCheckRepository {
        return VibeCheckRepository.PROVIDER.createRepository()
    }

}
