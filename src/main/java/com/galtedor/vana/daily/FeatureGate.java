/*
 * Declares a single on/off check; FACTORY builds each gate as a new DayChangeChecker over the
 * given DateStore.
 */
package com.galtedor.vana.daily;

import com.galtedor.vana.data.store.DateStore;

public interface FeatureGate {

    final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() { }

        public final FeatureGate create(DateStore dateStore) {
            return new DayChangeChecker(dateStore);
        }
    }
    public static final Factory FACTORY = Factory.INSTANCE;

    boolean isEnabled();
}
