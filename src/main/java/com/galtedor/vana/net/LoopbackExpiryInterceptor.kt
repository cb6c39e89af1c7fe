/*
 * Answers requests that would need a bearer token while the repository reports no login. It builds
 * a local 401 response and sends nothing over the network. Every other request proceeds unchanged.
 */
package com.galtedor.vana.net

import com.galtedor.vana.data.auth.AuthRepository
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * This interceptor intercepts bearer token necessary request which is sent without login.
 */
class LoopbackExpiryInterceptor(
    private val baseUrl: String,
    private val credentialProvider: () -> AuthRepository
) : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val shouldAttachBearerToken = chain.request().shouldAttachBearerToken(baseUrl)
    // The provider is queried on every call, so the current login state always decides.
    val authRepository = credentialProvider()
    return when (shouldAttachBearerToken && !authRepository.isLoggedIn()) {
      true -> {
        // The synthetic 401 has an empty JSON object body. The X-LOOPBACK-EXPIRED header sets it
        // apart from a 401 returned by the server.
        Response.Builder()
            .request(chain.request())
            .code(401)
            .message("Unauthorized")
            .addHeader("X-LOOPBACK-EXPIRED", "true")
            .body("{}".toResponseBody("application/json; charset=UTF-8".toMediaType()))
            .protocol(Protocol.HTTP_1_1)
            .build()
      }
      else -> chain.proceed(chain.request())
    }
  }
}
