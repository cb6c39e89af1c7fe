package interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * An interceptor that only rewrites the outgoing request and then lets it proceed.
 */
interface RequestInterceptor : Interceptor {

    fun modify(request: Request): Request

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(modify(chain.request()))
}
