package com.galtedor.vana.net;

import java.io.IOException;

import o.g0;
import o.z;

/**
 * Forwards the request unchanged and returns the response as it comes.
 */
public final class PassThroughInterceptor implements z {
   @Override
   public g0 b(z.a chain) throws IOException {
      return chain.a(chain.f());
   }
}
