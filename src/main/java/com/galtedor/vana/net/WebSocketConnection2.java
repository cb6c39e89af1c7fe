package com.galtedor.vana.net;

import okhttp3.WebSocketListener;

public interface WebSocketConnection2 {
    Factory Companion = Factory.INSTANCE;

    final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        public final WebSocketConnection2 create(String url, long timeoutMs, WebSocketListener listener) {
            return new OkHttpWebSocket(url, timeoutMs, listener);
        }
    }

    boolean send(String data);

    boolean close(int code, String reason);
}
