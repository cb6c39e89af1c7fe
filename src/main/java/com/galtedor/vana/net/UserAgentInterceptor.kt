package com.galtedor.vana.net

import interceptor.RequestInterceptor
import okhttp3.Request

/**
 * RequestInterceptor class to set user agent information to HTTP request header.
 */
class UserAgentInterceptor(private val appVersion: String) : RequestInterceptor {
  override fun modify(request: Request): Request {
    // Replaces any User-Agent already set, using a fixed package prefix followed by the app
    // version.
    return request.newBuilder().header(
        "User-Agent",
        "com.example.slide.android/$appVersion"
    ).build()
  }
}
