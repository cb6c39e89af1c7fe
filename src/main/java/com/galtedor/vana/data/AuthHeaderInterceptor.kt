/*
 * Decorates every outgoing OkHttp request with a fixed User-Agent and the device ad id, and adds a
 * bearer token only to backend calls outside the token endpoints. The URL checks and the token
 * state are all read up front, and then a when picks the first matching branch: non-backend, token
 * endpoint, expired token, or an ordinary authenticated call. An expired token yields a locally
 * built 401, and that request is never sent.
 */
package com.galtedor.vana.data

import com.galtedor.vana.VanaConfig
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.koin.core.KoinComponent
import org.koin.core.qualifier.named

class AuthHeaderInterceptor: Interceptor, KoinComponent {

    override fun intercept(chain: Interceptor.Chain): Response {
        // chain에서 요청 URL 가져오기
        val requestUrl = chain.request().url
        val endPoint = requestUrl.pathSegments
        // url의 path를 가져오면서 request에 강제로 user-agent 추가
        val tokenUrl = "accounts/token".split("/")
        // containsAll ignores order and position, so any path holding both an accounts segment and
        // a token segment matches, such as /v1/accounts/token.
        val isStartingWithAccountsTokenURL = endPoint.containsAll(tokenUrl)
        val authTokenUrl = "auth/token".split("/")
        val isStartingWithAuthTokenURL = endPoint.containsAll(authTokenUrl)
        // Matches the configured base URL, so a different scheme, host or version prefix counts as a
        // non-backend request and never gets the Authorization header.
        val isSLIDEBackEndURL = requestUrl.toString().startsWith(getKoin().get<VanaConfig>().baseUrl)

        val accessToken = AuthTokenStore.accessToken
        val expiredTime = AuthTokenStore.isTokenExpired()
        // Resolved for every request, including ones that end in the local 401.
        val adId = getKoin().get<String>(named("adid"))

        // Branch order matters: token endpoints are checked before expiry, so calls that fetch a
        // new token still reach the network while the stored one is expired.
        return when {
            !isSLIDEBackEndURL -> {
                // 백엔드가 아닌 요청에는 인증 헤더 없이 공통 헤더만 추가
                val oldReq = chain.request()
                val newRequest = oldReq.newBuilder().apply {
                    addHeader("User-Agent", "com.galtedor.slide.android/1.11.10")
                    addHeader("X-SLIDE-DEVICE-AD-ID", adId)
                }
                val response = chain.proceed(newRequest.build())
                response
            }

            isStartingWithAccountsTokenURL || isStartingWithAuthTokenURL -> {
                val oldReq = chain.request()
                val newRequest = oldReq
                    .newBuilder()
                    .apply {
                        addHeader("User-Agent", "com.galtedor.slide.android/1.11.10")
                        addHeader("X-SLIDE-DEVICE-AD-ID", adId)
                    }
                val response = chain.proceed(newRequest.build())
                response
            }

            // There is no chain.proceed here, so the caller gets a 401 with an empty JSON object
            // body, as if the server had rejected the request.
            expiredTime -> {
                val response = Response.Builder().apply {
                    request(chain.request())
                    code(401)
                    message("Access token is expired.")
                    body("{}".toResponseBody("application/json".toMediaTypeOrNull()))
                    protocol(Protocol.HTTP_1_1)
                }
                response.build()
            }

            else -> {
                val oldReq = chain.request()
                val newRequest = oldReq
                    .newBuilder()
                    .apply {
                        addHeader("Authorization", "Bearer $accessToken")
                        addHeader("User-Agent", "com.galtedor.slide.android/1.11.10")
                        addHeader("X-SLIDE-DEVICE-AD-ID", adId)
                    }
                val response = chain.proceed(newRequest.build())
                response
            }
        }
    }
}
