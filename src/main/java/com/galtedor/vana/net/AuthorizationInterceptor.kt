package com.galtedor.vana.net

import com.galtedor.vana.data.auth.AuthRepository
import com.galtedor.vana.data.auth.CredentialStore
import interceptor.RequestInterceptor
import okhttp3.Request
import timber.log.Timber

/**
 * RequestInterceptor which fills the Authorization field with the saved bearer token.
 */
class AuthorizationInterceptor(
    private val baseUrl: String,
    private val credentialProvider: () -> AuthRepository
) : RequestInterceptor {
  override fun modify(request: Request): Request {
    // When no token is due, the marker header is removed so that it never goes out over the
    // network.
    return if (request.shouldAttachBearerToken(baseUrl)) {
      when (val authRepo = credentialProvider()) {
        is CredentialStore -> {
          // With no stored credential or token, the request goes out unchanged and without an
          // Authorization header.
          authRepo.credential?.token?.let {
            request.newBuilder().header("Authorization", "Bearer $it").build()
          } ?: request
        }
        else -> {
          // This case will happen when implementations of CredentialRepository is changed to others
          Timber.w("There was a change in CredentialRepository implementation.")
          // Any other AuthRepository is only logged, and the request is passed on without a token.
          request
        }
      }
    } else {
      request.newBuilder().removeHeader("isBearerTokenUnnecessaryRequest").build()
    }
  }
}
