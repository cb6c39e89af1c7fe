package com.galtedor.vana.net;

import java.io.IOException;

import kotlin.jvm.functions.Function0;

import com.galtedor.vana.push.PushMessageFactory;
import com.galtedor.vana.push.PushMessageSink;

import o.g0;
import o.z;

/**
 * When the status is 402 or 406, an inventory refresh is sent, and the response is still returned
 * unchanged.
 */
public final class SessionRefreshInterceptor implements z {
   private final Function0<PushMessageSink> sessionProvider;

   public SessionRefreshInterceptor(Function0<? extends PushMessageSink> sessionProvider) {
      this.sessionProvider = (Function0<PushMessageSink>) sessionProvider;
   }

   @Override
   public g0 b(z.a chain) throws IOException {
      g0 response = chain.a(chain.f());
      int statusCode = response.e();
      if (statusCode != 402 && statusCode != 406) {
         return response;
      } else {
         response.e();
         PushMessageSink sink = this.sessionProvider.invoke();
         PushMessageFactory.sendRefreshInventory(sink, this);
         return response;
      }
   }
}
