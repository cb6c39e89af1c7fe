/*
 * Decides whether a request gets the bearer token. It must go to baseUrl, must not be flagged by
 * the isBearerTokenUnnecessaryRequest header, and must not hit either token endpoint.
 */
package com.galtedor.vana.net

import okhttp3.Request

/**
 * A missing header, or any value other than a case-insensitive "true", gives false.
 */
fun Request.isBearerTokenUnnecessaryRequest() =
    headers["isBearerTokenUnnecessaryRequest"]?.toBoolean() ?: false

fun Request.shouldAttachBearerToken(baseUrl: String) =
    isRequestTo(baseUrl) && !isBearerTokenUnnecessaryRequest() &&
        !isAccountsTokenRequest(baseUrl) && !isAuthTokenRequest(baseUrl)

fun Request.isAccountsTokenRequest(baseUrl: String) =
    isRequestTo(baseUrl) && url.toString().contains("accounts/token")

fun Request.isAuthTokenRequest(baseUrl: String) =
    isRequestTo(baseUrl) && url.toString().contains("auth/token")

/**
 * Uses a plain string-prefix match on the full URL.
 */
fun Request.isRequestTo(url: String) = this.url.toString().startsWith(url)
