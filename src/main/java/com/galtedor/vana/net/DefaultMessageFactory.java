/*
 * Singleton WebSocketConnector that forwards each connect call, with endpoint and timeout
 * unchanged, to WebSocketConnection.Companion.connect.
 */
package com.galtedor.vana.net;

final class DefaultMessageFactory implements WebSocketConnector {
   public static final DefaultMessageFactory INSTANCE = new DefaultMessageFactory();

   private DefaultMessageFactory() {
   }

   @Override
   public WebSocketConnection connect(String endpoint, long timeout) {
      return WebSocketConnection.Companion.connect(endpoint, timeout);
   }
}
