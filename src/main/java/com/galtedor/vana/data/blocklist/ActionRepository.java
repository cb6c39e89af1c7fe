/*
 * Declares one device registration call that takes an integrity token and completes without a
 * value. The singleton Factory returns a new BlockListRepository on every create call.
 */
package com.galtedor.vana.data.blocklist;

import io.reactivex.Completable;

public interface ActionRepository {

    Completable registerDevice(String integrityToken);

    Factory Companion = Factory.instance;

    final class Factory {

        static final Factory instance = new Factory();

        private Factory() {}

        public final ActionRepository create() {
            return new BlockListRepository();
        }
    }

}
