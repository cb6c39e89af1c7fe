package com.galtedor.vana;

import com.google.gson.Gson;
import com.galtedor.vana.data.prefs.Settings2;

/**
 * Shared objects the network layer needs.
 */
public interface NetworkDependencies {
  Gson gson();
  Settings2 getDataStore();
}
