/*
 * Read-only settings contract covering debug flag, app version, device id, channel, locale and a
 * string-to-string locale mapper, user agent, token, base URL and Gson. It also provides an error
 * reporter taking a string, a long and a string, plus three collaborator objects.
 */
package com.galtedor.vana;

import com.google.gson.Gson;
import com.galtedor.vana.push.PushMessageSink;
import com.galtedor.vana.toast.ToastDisplay;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public interface VanaConfig {

  boolean isDebug();

  String getAppVersion();

  String getDeviceId();

  String getChannel();

  Locale getLocale();

  String getUserAgent();

  Function1<String, String> getLocaleMapper();

  String getToken();

  Function3<String, Long, String, Unit> getErrorReporter();
  Gson getGson();
  String getBaseUrl();

  PushMessageSink getAuthStore();
  ToastDisplay getSessionStore();
  StringProvider getLogger();
}
