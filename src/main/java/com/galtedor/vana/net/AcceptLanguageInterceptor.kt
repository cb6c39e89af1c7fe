package com.galtedor.vana.net

import interceptor.RequestInterceptor
import okhttp3.Request
import org.apache.commons.lang3.LocaleUtils
import java.util.Locale

/**
 * RequestInterceptor which fills Accept-Language field with user's locale information.
 */
class AcceptLanguageInterceptor(private val localeProvider: () -> Locale) : RequestInterceptor {
  /**
   * Builds the value from the language tag and the country, omitting the country part when the
   * locale's country is empty.
   */
  override fun modify(request: Request): Request {
    return request.newBuilder().header("Accept-Language", localeProvider().run {
      "${LocaleUtils.toLocale(language).toLanguageTag()}${if (country.isEmpty()) "" else "-$country"}"
    }).build()
  }
}
