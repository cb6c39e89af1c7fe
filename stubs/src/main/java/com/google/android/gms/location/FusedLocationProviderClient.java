// Stand-in for fused location's FusedLocationProviderClient, built on the platform LocationManager (under
// Robolectric, its shadow): the last location is the newest last-known fix of any provider, and updates are
// the providers' own updates.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every returned task is already complete, whereas the Play services client's tasks may complete
 * later.
 */
public class FusedLocationProviderClient {
  private static final String[] PROVIDERS = {
    LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER
  };

  private final Context context;
  private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

  FusedLocationProviderClient(Context context) {
    this.context = context;
  }

  private LocationManager manager() {
    return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  public Task<Location> getLastLocation() {
    LocationManager manager = manager();
    if (manager == null) {
      return Tasks.forResult(null);
    }
    try {
      Location newest = null;
      for (String provider : manager.getAllProviders()) {
        Location location = manager.getLastKnownLocation(provider);
        if (location != null && (newest == null || location.getTime() > newest.getTime())) {
          newest = location;
        }
      }
      return Tasks.forResult(newest);
    } catch (SecurityException e) {
      return Tasks.forException(e);
    }
  }

  public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback,
      Looper looper) {
    LocationManager manager = manager();
    if (manager == null) {
      return Tasks.forException(new IllegalStateException("no location service"));
    }
    removeLocationUpdates(callback);
    LocationListener listener = new LocationListener() {
      @Override
      public void onLocationChanged(Location location) {
        // Each update carries exactly one location, whereas the fused provider can deliver several
        // batched fixes in one result.
        callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
      }

      @Override
      public void onStatusChanged(String provider, int status, Bundle extras) {}

      @Override
      public void onProviderEnabled(String provider) {}

      @Override
      public void onProviderDisabled(String provider) {}
    };
    List<String> used = new ArrayList<>();
    try {
      for (String provider : PROVIDERS) {
        if (manager.getAllProviders().contains(provider)) {
          // The fastest interval becomes the minimum time and the minimum distance is zero. The
          // request's interval and priority are ignored, though the fused provider honours them.
          manager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, listener,
              looper != null ? looper : Looper.getMainLooper());
          used.add(provider);
        }
      }
    } catch (SecurityException e) {
      manager.removeUpdates(listener);
      return Tasks.forException(e);
    }
    if (used.isEmpty()) {
      return Tasks.forException(new IllegalStateException("no location provider"));
    }
    synchronized (listeners) {
      listeners.put(callback, listener);
    }
    return Tasks.forResult(null);
  }

  public Task<Void> removeLocationUpdates(LocationCallback callback) {
    LocationListener listener;
    synchronized (listeners) {
      listener = listeners.remove(callback);
    }
    LocationManager manager = manager();
    if (listener != null && manager != null) {
      manager.removeUpdates(listener);
    }
    return Tasks.forResult(null);
  }
}
