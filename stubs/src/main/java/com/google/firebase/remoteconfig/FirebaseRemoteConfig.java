// Stand-in for Firebase Remote Config (firebase-config is not served): values are the app's defaults unless
// a test sets a remote value with setRemoteValue(); nothing is fetched.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
  private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
  private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
  private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

  private final Map<String, String> defaults = new HashMap<>();
  private final Map<String, String> remote = new HashMap<>();
  private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

  private FirebaseRemoteConfig() {}

  public static FirebaseRemoteConfig getInstance() {
    return instance;
  }

  public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    this.settings = settings;
    return Tasks.forResult(null);
  }

  public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
    this.defaults.clear();
    for (Map.Entry<String, Object> entry : defaults.entrySet()) {
      this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
    }
    return Tasks.forResult(null);
  }

  /** For tests: the value the server would hand out for {@code key}; null removes it. */
  public synchronized void setRemoteValue(String key, Object value) {
    if (value == null) {
      remote.remove(key);
    } else {
      remote.put(key, String.valueOf(value));
    }
  }

  public synchronized String getString(String key) {
    String value = remote.get(key);
    if (value == null) {
      value = defaults.get(key);
    }
    return value == null ? "" : value;
  }

  /** Remote value if set, else the default; false when neither reads as a boolean. */
  public synchronized boolean getBoolean(String key) {
    for (String value : new String[] {remote.get(key), defaults.get(key)}) {
      if (value == null) continue;
      if (TRUE.matcher(value).matches()) return true;
      if (FALSE.matcher(value).matches()) return false;
    }
    return false;
  }
}
