// Stand-in for Google's AdvertisingIdClient (play-services-ads-identifier): no Google Play services, so the
// advertising id is a random id made once per install and kept in the app's preferences. Like the real
// client it must not be called on the main thread.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import java.util.UUID;

public class AdvertisingIdClient {
  private static final String PREFS = "standin_advertising_id";
  private static final String KEY_ID = "id";

  private AdvertisingIdClient() {}

  public static Info getAdvertisingIdInfo(Context context) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
    }
    SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    synchronized (AdvertisingIdClient.class) {
      String id = prefs.getString(KEY_ID, null);
      if (id == null) {
        id = UUID.randomUUID().toString();
        prefs.edit().putString(KEY_ID, id).commit();
      }
      return new Info(id, false);
    }
  }

  public static final class Info {
    private final String id;
    private final boolean limitAdTrackingEnabled;

    public Info(String id, boolean limitAdTrackingEnabled) {
      this.id = id;
      this.limitAdTrackingEnabled = limitAdTrackingEnabled;
    }

    public String getId() {
      return id;
    }

    public boolean isLimitAdTrackingEnabled() {
      return limitAdTrackingEnabled;
    }
  }
}
