/*
 * Minimal socket contract of send and close, each returning a success flag. Companion.create
 * builds the OkHttp-backed implementation, passing url, timeout and listener through.
 */
package com.galtedor.vana.net;

import okhttp3.WebSocketListener;

public interface RawWebSocket {
    Factory Companion = Factory.INSTANCE;

    final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        public final RawWebSocket create(String url, long timeoutMs, WebSocketListener listener) {
            return new OkHttpWebSocket(url, timeoutMs, listener);
        }
    }

    boolean send(String data);

    boolean close(int code, String reason);
}
