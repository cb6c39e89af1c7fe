package com.galtedor.vana.net;

import java.util.concurrent.TimeUnit;

import o.c0;
import o.e0;
import o.k0;
import o.l0;

/**
 * Each socket gets its own client, so closing it can shut that client's executor down.
 */
final class OkHttpWebSocket implements WebSocketConnection2 {
   private final c0 client;
   private final k0 socket;

   public OkHttpWebSocket(String url, long timeoutMs, l0 listener) {
      e0.a buildRequest = new e0.a();
      buildRequest.j(url);
      e0 request = buildRequest.b();
      c0.a buildOkHttpClient = new c0.a();
      // The timeout is given in milliseconds.
      buildOkHttpClient.K(timeoutMs, TimeUnit.MILLISECONDS);
      this.client = buildOkHttpClient.b();
      this.socket = this.client.B(request, listener);
   }

   @Override
   public boolean send(String data) {
      return this.socket.a(data);
   }

   @Override
   public boolean close(int code, String reason) {
      boolean closed = this.socket.close(code, reason);
      // The dispatcher executor is shut down after close, so the client cannot be reused.
      this.client.p().d().shutdown();
      return closed;
   }
}
