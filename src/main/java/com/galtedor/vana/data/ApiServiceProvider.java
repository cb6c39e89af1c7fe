/*
 * Holds one process-wide ApiServiceProvider, which init builds and getInstance returns.
 * getInstance throws until init has run. init assembles the interceptor list, with five built-in
 * interceptors first in a fixed order followed by the caller's. It then wraps that list, Gson, the
 * base URL and the credential provider in a DataSourceRegistry. Calling init again replaces the
 * stored instance.
 */
package com.galtedor.vana.data;

import com.google.gson.Gson;
import com.galtedor.vana.data.auth.AuthRepository;
import com.galtedor.vana.net.AcceptLanguageInterceptor;
import com.galtedor.vana.net.AuthorizationInterceptor;
import com.galtedor.vana.net.DeviceAdIdInterceptor;
import com.galtedor.vana.net.LoopbackExpiryInterceptor;
import com.galtedor.vana.net.UserAgentInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

import okhttp3.Interceptor;

public interface ApiServiceProvider {

  static final ApiClientHolder holder = ApiClientHolder.INSTANCE;

  <T> T getService(KClass<T> type);

  final static class ApiClientHolder {

    private static ApiServiceProvider instance;
    static final ApiClientHolder INSTANCE = new ApiClientHolder();

    private ApiClientHolder() {}

    /**
     * Throws until init has run at least once.
     */
    public final ApiServiceProvider getInstance() {
      if (instance == null) {
        throw new IllegalStateException("ApiClient is not initialised. Call init() first.");
      } else {
        return instance;
      }
    }

    public final ApiServiceProvider init(final List<? extends Interceptor> interceptors, Gson gson, String baseUrl, String appVersion, Function0<Locale> locale, Function0<String> adIdProvider,
                                  Function0<? extends AuthRepository> credentialProvider) {
      // Order matters: the built-ins are added in this sequence, and caller interceptors are
      // appended after AuthorizationInterceptor.
      ArrayList list = new ArrayList();
      list.add(new UserAgentInterceptor(appVersion));
      list.add(new AcceptLanguageInterceptor(locale));
      list.add(new DeviceAdIdInterceptor(baseUrl, adIdProvider));
      // LoopbackExpiryInterceptor and AuthorizationInterceptor share the same base URL and
      // credential provider.
      list.add(new LoopbackExpiryInterceptor(baseUrl, credentialProvider));
      list.add(new AuthorizationInterceptor(baseUrl, credentialProvider));
      list.addAll(interceptors);

      // Each call overwrites the stored instance. Providers returned earlier are still usable but
      // are no longer what getInstance returns.
      instance = new DataSourceRegistry(list, gson, baseUrl, credentialProvider);
      return instance;
    }
  }
}
