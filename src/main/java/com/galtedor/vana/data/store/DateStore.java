/*
 * Declares storage for one last-key string and one LocalDate. Callers get an instance through the
 * shared FACTORY, which builds a DatePreference for a named store and wraps it in a
 * DelegatingDateStore.
 */
package com.galtedor.vana.data.store;

import android.content.Context;

import com.galtedor.vana.data.store.local.preference.DatePreference;

import org.threeten.bp.LocalDate;

public interface DateStore {

    DateStore.Factory FACTORY = DateStore.Factory.INSTANCE;

    void setLastKey(String lastKey);
    String getLastKey();
    LocalDate getLastDate();
    void setLastDate(LocalDate localDate);

    final class Factory {

        static final DateStore.Factory INSTANCE = new DateStore.Factory();

        private Factory() {
        }

        /**
         * Each call builds a new wrapper; storeName chooses which preference backs it.
         */
        public final DateStore create(Context context, String storeName) {
            DatePreference preference = DatePreference.Companion.create(context, storeName);
            return new DelegatingDateStore(preference);

        }
    }
}
