// Stand-in for fused location's SettingsClient: checks the device's own location providers. When none is on,
// the check fails with RESOLUTION_REQUIRED, whose resolution opens the system location settings; with no
// location service at all it fails with SETTINGS_CHANGE_UNAVAILABLE.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
  private final Context context;

  SettingsClient(Context context) {
    this.context = context;
  }

  public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    if (manager == null) {
      return Tasks.forException(new ApiException(new Status(
          LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, "no location service")));
    }
    boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    if (gps || network) {
      return Tasks.forResult(new LocationSettingsResponse(gps, network));
    }
    Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    PendingIntent resolution =
        PendingIntent.getActivity(context, 0, settings, PendingIntent.FLAG_IMMUTABLE);
    return Tasks.forException(new ResolvableApiException(new Status(
        LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "location is off", resolution)));
  }
}
