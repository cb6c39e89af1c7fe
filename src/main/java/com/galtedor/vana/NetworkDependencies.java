/*
 * Gives access to a Gson instance and to search preference defaults.
 */
package com.galtedor.vana;

import com.google.gson.Gson;
import com.galtedor.vana.data.prefs.SearchPreferenceDefaults;

public interface NetworkDependencies {
  Gson gson();
  SearchPreferenceDefaults getDataStore();
}
