/*
 * Lets every response through unchanged, but for status 402 or 406 it first asks a lazily supplied
 * PushMessageSink to refresh inventory.
 */
package com.galtedor.vana.net;

import java.io.IOException;

import kotlin.jvm.functions.Function0;

import com.galtedor.vana.push.PushMessageFactory;
import com.galtedor.vana.push.PushMessageSink;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class SessionRefreshInterceptor implements Interceptor {
   private final Function0<PushMessageSink> sessionProvider;

   public SessionRefreshInterceptor(Function0<? extends PushMessageSink> sessionProvider) {
      this.sessionProvider = (Function0<PushMessageSink>) sessionProvider;
   }

   @Override
   public Response intercept(Interceptor.Chain chain) throws IOException {
      Response response = chain.proceed(chain.request());
      int statusCode = response.code();
      // Any other code, including other errors, returns at once without invoking the provider.
      if (statusCode != 402 && statusCode != 406) {
         return response;
      } else {
         response.code();
         // The provider runs again on each matching response, so the sink is fetched fresh every
         // time.
         PushMessageSink sink = this.sessionProvider.invoke();
         PushMessageFactory.sendRefreshInventory(sink, this);
         return response;
      }
   }
}
