/*
 * Implements DateStore by passing every getter and setter straight to the wrapped DatePreference.
 * It adds no caching or checks, so stored values and null handling are whatever that preference
 * does.
 */
package com.galtedor.vana.data.store;

import com.galtedor.vana.data.store.local.preference.DatePreference;

import org.threeten.bp.LocalDate;

public final class DelegatingDateStore implements DateStore {

    /**
     * The only state; every call reads or writes through it.
     */
    private final DatePreference store;

    public DelegatingDateStore(DatePreference store) {
        this.store = store;
    }

    @Override
    public void setLastKey(String lastKey) {
        store.setLastKey(lastKey);
    }

    @Override
    public String getLastKey() {
        return store.getLastKey();
    }

    @Override
    public LocalDate getLastDate() {
        return store.getLastDate();
    }

    @Override
    public void setLastDate(LocalDate localDate) {
        store.setLastDate(localDate);
    }
}
