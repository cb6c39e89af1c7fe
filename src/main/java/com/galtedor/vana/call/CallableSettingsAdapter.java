/*
 * Adapts UserPrefs to CallableSettingsSource by passing the callable flag and the start and end
 * time strings straight through to the preference store. The current time comes from the device
 * clock, and CallableTimeRepositoryImpl reads all of these through the interface.
 */
package com.galtedor.vana.call;

import com.galtedor.vana.profile.CallableSettingsSource;
import com.galtedor.vana.util.UserPrefs;

import org.threeten.bp.LocalTime;

public final class CallableSettingsAdapter implements CallableSettingsSource {
    final private UserPrefs preferenceStore;

    public CallableSettingsAdapter(UserPrefs preferenceStore) {
        this.preferenceStore = preferenceStore;
    }

    @Override
    public boolean isCallableOn() {
        return preferenceStore.isOfflineCallable();
    }

    @Override
    public LocalTime getNow() {
        // Returns the wall-clock time in the default time zone with no date, so checks against the
        // stored window compare time of day only.
        return LocalTime.now();
    }

    @Override
    public void setCallableEnabled(boolean enabled) {
        preferenceStore.setOfflineCallable(enabled);
    }

    @Override
    public void setEndTime(String endTime) {
        preferenceStore.setOfflineCallEndTime(endTime);
    }

    @Override
    public String getStartTime() {
        return preferenceStore.getOfflineCallStartTime();
    }

    @Override
    public String getEndTime() {
        return preferenceStore.getOfflineCallEndTime();
    }

    @Override
    public void setStartTime(String startTime) {
        preferenceStore.setOfflineCallStartTime(startTime);
    }
}
