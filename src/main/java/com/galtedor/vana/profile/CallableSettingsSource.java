/*
 * Abstracts the stored callable flag, the stored start and end times as strings, and the current
 * time of day that callers compare against.
 */
package com.galtedor.vana.profile;

import org.threeten.bp.LocalTime;

public interface CallableSettingsSource {

    boolean isCallableOn();
    LocalTime getNow();
    void setCallableEnabled(boolean enabled);
    void setEndTime(String endTime);

    String getStartTime();
    String getEndTime();
    void setStartTime(String startTime);
}
