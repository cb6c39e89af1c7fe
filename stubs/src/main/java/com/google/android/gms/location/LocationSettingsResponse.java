// Stand-in for fused location's LocationSettingsResponse: which location providers are on.
package com.google.android.gms.location;

public class LocationSettingsResponse {
  private final boolean gpsUsable;
  private final boolean networkLocationUsable;

  LocationSettingsResponse(boolean gpsUsable, boolean networkLocationUsable) {
    this.gpsUsable = gpsUsable;
    this.networkLocationUsable = networkLocationUsable;
  }

  /**
   * The public class gives this flag through getLocationSettingsStates() instead.
   */
  public boolean isGpsUsable() {
    return gpsUsable;
  }

  public boolean isNetworkLocationUsable() {
    return networkLocationUsable;
  }
}
