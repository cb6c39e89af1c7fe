/*
 * Builds one OkHttp client and one Retrofit instance, then creates every remote data source once
 * and stores it by interface type. Construction follows a fixed order: interceptors and timeouts,
 * then Retrofit with the auth call adapter and Gson converter, then registration, which needs the
 * finished Retrofit. getService later only reads the map. A request for a type that was not
 * registered fails with an exception.
 */
package com.galtedor.vana.data

import com.google.gson.Gson
import com.galtedor.vana.data.auth.AuthRepository
import com.galtedor.vana.data.auth.dataSrc.remote.AuthApiDataSource
import com.galtedor.vana.data.auth.dataSrc.remote.AuthApiDataSourceImpl
import com.galtedor.vana.data.blockList.dataSrc.remote.BlockListDataSource
import com.galtedor.vana.data.blockList.dataSrc.remote.BlockListDataSourceImpl
import com.galtedor.vana.data.content.dataSrc.remote.ContentApiDataSource
import com.galtedor.vana.data.content.dataSrc.remote.ContentApiDataSourceImpl
import com.galtedor.vana.data.content.dataSrc.remote.MediaApiDataSource
import com.galtedor.vana.data.content.dataSrc.remote.MediaApiDataSourceImpl
import com.galtedor.vana.data.discover.dataSrc.remote.DiscoverApiDataSource
import com.galtedor.vana.data.discover.dataSrc.remote.DiscoverApiDataSourceImpl
import com.galtedor.vana.data.inventory.dataSrc.remote.InventoryApiDataSource
import com.galtedor.vana.data.inventory.dataSrc.remote.InventoryApiDataSourceImpl
import com.galtedor.vana.data.live.dataSrc.remote.VibeCheckApiDataSource
import com.galtedor.vana.data.live.dataSrc.remote.VibeCheckApiDataSourceImpl
import com.galtedor.vana.data.meta.dataSrc.remote.MetaApiDataSource
import com.galtedor.vana.data.meta.dataSrc.remote.MetaApiDataSourceImpl
import com.galtedor.vana.data.report.dataSrc.remote.ReportApiDataSource
import com.galtedor.vana.data.report.dataSrc.remote.ReportApiDataSourceImpl
import com.galtedor.vana.data.user.dataSrc.remote.UserApiDataSource
import com.galtedor.vana.data.user.dataSrc.remote.UserApiDataSourceImpl
import com.galtedor.vana.data.userInfoField.dataSrc.remote.UserInfoFieldApiDataSource
import com.galtedor.vana.data.userInfoField.dataSrc.remote.UserInfoFieldApiDataSourceImpl
import com.galtedor.vana.data.userPrompt.dataSrc.remote.UserPromptFieldApiDataSource
import com.galtedor.vana.data.userPrompt.dataSrc.remote.UserPromptFieldApiDataSourceImpl
import com.galtedor.vana.net.reauth.AuthCallAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

/**
 * DataSourceRegistry
 *
 * Retrofit을 1회 생성하고, 데이터 소스 구현체를 타입별로 등록해 두는 레지스트리.
 */
class DataSourceRegistry(
    apiInterceptors: List<Interceptor>,
    gson: Gson,
    endpointUrl: String,
    authStoreProvider: () -> AuthRepository
) : ApiServiceProvider {

    private val retrofit: Retrofit
    /**
     * Keyed by the data-source interface's KClass. The value is the Impl wrapper around the
     * Retrofit proxy, not the raw proxy. The map is filled once in init and only read afterwards.
     */
    private val serviceMap: HashMap<KClass<*>, Any> = HashMap()

    init {
        val httpClientBuilder = OkHttpClient.Builder()
        // Interceptors are added in list order, which is the order OkHttp runs them for each
        // request.
        apiInterceptors.forEach { httpClientBuilder.addInterceptor(it) }

        httpClientBuilder.apply {
            // Connect, read and write each get 60 seconds.
            connectTimeout(60, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
        }

        // AuthCallAdapterFactory receives the endpoint URL and the AuthRepository provider lambda
        // instead of an instance.
        retrofit = Retrofit.Builder()
            .baseUrl(endpointUrl)
            .client(httpClientBuilder.build())
            .addCallAdapterFactory(
                AuthCallAdapterFactory(
                    endpointUrl = endpointUrl,
                    credentialLoader = authStoreProvider
                )
            )
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        // 서비스 등록
        registerDataSources()
    }

    /** 서비스 등록 영역 */
    private fun registerDataSources() {
        // Each retrofit.create returns a dynamic proxy for that interface, all sharing one client,
        // call adapter and converter.
        val authService = retrofit.create(AuthApiDataSource::class.java)
        val metaService = retrofit.create(MetaApiDataSource::class.java)
        val userService = retrofit.create(UserApiDataSource::class.java)
        val userInfoFieldService =
            retrofit.create(UserInfoFieldApiDataSource::class.java)
        val userPromptFieldService =
            retrofit.create(UserPromptFieldApiDataSource::class.java)
        val blockListService = retrofit.create(BlockListDataSource::class.java)
        val inventoryService = retrofit.create(InventoryApiDataSource::class.java)
        val discoverService = retrofit.create(DiscoverApiDataSource::class.java)
        val contentService = retrofit.create(ContentApiDataSource::class.java)
        val mediaService = retrofit.create(MediaApiDataSource::class.java)
        val reportService = retrofit.create(ReportApiDataSource::class.java)
        val vibeCheckService = retrofit.create(VibeCheckApiDataSource::class.java)

        // The key is the interface and the value its Impl, so getService(AuthApiDataSource::class)
        // returns the AuthApiDataSourceImpl. A new source needs a create call and a map entry
        // here, or lookups for it throw.
        serviceMap[AuthApiDataSource::class] =
            AuthApiDataSourceImpl(authService)

        serviceMap[MetaApiDataSource::class] =
            MetaApiDataSourceImpl(metaService)

        serviceMap[UserApiDataSource::class] =
            UserApiDataSourceImpl(userService)

        serviceMap[UserInfoFieldApiDataSource::class] =
            UserInfoFieldApiDataSourceImpl(userInfoFieldService)

        serviceMap[UserPromptFieldApiDataSource::class] =
            UserPromptFieldApiDataSourceImpl(userPromptFieldService)

        serviceMap[BlockListDataSource::class] =
            BlockListDataSourceImpl(blockListService)

        serviceMap[InventoryApiDataSource::class] =
            InventoryApiDataSourceImpl(inventoryService)

        serviceMap[DiscoverApiDataSource::class] =
            DiscoverApiDataSourceImpl(discoverService)

        serviceMap[ContentApiDataSource::class] =
            ContentApiDataSourceImpl(contentService)

        serviceMap[MediaApiDataSource::class] =
            MediaApiDataSourceImpl(mediaService)

        serviceMap[ReportApiDataSource::class] =
            ReportApiDataSourceImpl(reportService)

        serviceMap[VibeCheckApiDataSource::class] =
            VibeCheckApiDataSourceImpl(vibeCheckService)
    }

    /** DataSource 획득 */
    override fun <T : Any> getService(kc: KClass<T>): T {
        // Lookup uses the exact KClass, so asking by an Impl class or a supertype finds nothing.
        // Because T is erased, the cast is unchecked, and a missing key gives null, which becomes
        // IllegalArgumentException. For example, getService(String::class) throws "No RPC service
        // for type class kotlin.String".
        val cast = serviceMap[kc] as? T
        return cast ?: throw IllegalArgumentException("No RPC service for type $kc")
    }
}
