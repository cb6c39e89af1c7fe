/*
 * Builds one OkHttp client and one Retrofit instance in the constructor, then hands out typed
 * service proxies through createService. The Koin-injected Gson, AuthHeaderInterceptor and
 * VanaConfig must be resolvable when the object is created, because the init block reads them
 * right away.
 */
package com.galtedor.vana.data

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.google.gson.Gson
import com.galtedor.vana.net.SessionRefreshInterceptor
import com.galtedor.vana.toast.ToastDisplay
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.galtedor.vana.VanaConfig
import java.util.concurrent.TimeUnit

@Deprecated("이 역할 app-data 로 이동해야 함")
class ApiClient(context: Context) : KoinComponent {
    private val toastSupplier by inject<ToastDisplay>()
    private val dataStore by inject<AuthHeaderInterceptor>()
    /**
     * The custom getter asks Koin again on each read instead of caching, so baseUrl and authStore
     * come from whatever VanaConfig Koin holds at that moment.
     */
    private val mainService get() = get<VanaConfig>()
    private val gson by inject<Gson>()
    private val retrofit: Retrofit

    init {
        val logging = HttpLoggingInterceptor()
        // With Level.NONE this interceptor stays in the chain but logs nothing.
        logging.level = HttpLoggingInterceptor.Level.NONE
        // OkHttp runs application interceptors in the order they are added: logging, then the auth
        // header, then session refresh, then Chucker.
        val httpClient = OkHttpClient.Builder().apply {
            addInterceptor(logging)
            addInterceptor(dataStore)
            // A lambda is passed instead of a value, so authStore is read through mainService each
            // time the interceptor invokes it.
            addInterceptor(SessionRefreshInterceptor { mainService.authStore })
            addInterceptor(ChuckerInterceptor(context))
            connectTimeout(100, TimeUnit.SECONDS)
            readTimeout(100, TimeUnit.SECONDS)
        }.build()

        // The base URL comes from mainService, not from the companion constants.
        retrofit = Retrofit.Builder()
            .baseUrl(mainService.baseUrl)
            .client(httpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * Each call asks Retrofit for a new proxy of the interface, built on the shared client and
     * converters.
     */
    fun <T> createService(serviceClass: Class<T>): T =
        retrofit.create(serviceClass)

    companion object {
        private const val PROD = "https://api.service.example/v1/"

        private const val BASE_URL = PROD
    }
}
