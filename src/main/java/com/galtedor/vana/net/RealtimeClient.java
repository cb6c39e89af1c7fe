/*
 * Realtime channel contract: requestChannel yields a WebSocketConnection for a given timeout and
 * may throw, and disconnect ends the session. Companion.create wires a LifecycleSocketManager with
 * the metadata repository and connector.
 */
package com.galtedor.vana.net;

import com.galtedor.vana.notification.MetadataRepository;

public interface RealtimeClient {
    Factory Companion = Factory.INSTANCE;

    final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        public final RealtimeClient create(MetadataRepository notificationManager, WebSocketConnector wsFactory) {
            return new LifecycleSocketManager(notificationManager, wsFactory);
        }
    }

    WebSocketConnection requestChannel(long timeout) throws Exception;

    void disconnect();
}
