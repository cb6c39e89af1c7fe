/*
 * Interceptor that forwards each request unchanged and returns the response as received.
 */
package com.galtedor.vana.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class PassThroughInterceptor implements Interceptor {
   @Override
   public Response intercept(Interceptor.Chain chain) throws IOException {
      return chain.proceed(chain.request());
   }
}
