// Stand-in for fused location's LocationServices: hands out the stand-in clients.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
  private LocationServices() {}

  public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
    return new FusedLocationProviderClient(context.getApplicationContext() != null
        ? context.getApplicationContext() : context);
  }

  public static SettingsClient getSettingsClient(Context context) {
    return new SettingsClient(context);
  }
}
