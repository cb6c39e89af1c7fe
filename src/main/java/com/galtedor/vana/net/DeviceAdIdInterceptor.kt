package com.galtedor.vana.net

import interceptor.RequestInterceptor
import okhttp3.Request

/**
 * RequestInterceptor which sets the device's ad id to the X-SLIDE-DEVICE-AD-ID field of requests to the base url.
 */
class DeviceAdIdInterceptor(private val baseUrl: String, private val adIdProvider: () -> String) : RequestInterceptor {
  override fun modify(request: Request): Request {
    return when {
      // Only requests whose URL starts with baseUrl get the ad id, so it is never sent to other
      // hosts.
      request.isRequestTo(baseUrl) -> request.newBuilder().header(
          "X-SLIDE-DEVICE-AD-ID", adIdProvider()
      ).build()
      else -> request
    }
  }
}
