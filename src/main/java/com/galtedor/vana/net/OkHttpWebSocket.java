/*
 * RawWebSocket backed by its own OkHttpClient per instance. The socket starts opening as soon as
 * the constructor runs, and its events go to the given listener.
 */
package com.galtedor.vana.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

final class OkHttpWebSocket implements RawWebSocket {
   private final OkHttpClient client;
   private final WebSocket socket;

   public OkHttpWebSocket(String url, long timeoutMs, WebSocketListener listener) {
      Request.Builder buildRequest = new Request.Builder();
      buildRequest.url(url);
      Request request = buildRequest.build();
      OkHttpClient.Builder buildOkHttpClient = new OkHttpClient.Builder();
      // timeoutMs bounds how long a read may wait, in milliseconds.
      buildOkHttpClient.readTimeout(timeoutMs, TimeUnit.MILLISECONDS);
      this.client = buildOkHttpClient.build();
      this.socket = this.client.newWebSocket(request, listener);
   }

   @Override
   public boolean send(String data) {
      return this.socket.send(data);
   }

   @Override
   public boolean close(int code, String reason) {
      boolean closed = this.socket.close(code, reason);
      // Shutting down the client's executor after closing lets its threads stop, since no other
      // code uses this private client.
      this.client.dispatcher().executorService().shutdown();
      return closed;
   }
}
