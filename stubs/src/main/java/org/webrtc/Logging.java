// Stand-in for WebRTC's Logging (no native WebRTC library here): WebRTC's log calls go to android.util.Log
// at or above the chosen severity.
package org.webrtc;

import android.util.Log;

public class Logging {
  public enum Severity {
    LS_VERBOSE,
    LS_INFO,
    LS_WARNING,
    LS_ERROR,
    LS_NONE
  }

  private static volatile Severity minSeverity = Severity.LS_INFO;

  private Logging() {}

  public static void enableLogToDebugOutput(Severity severity) {
    minSeverity = severity;
  }

  public static void d(String tag, String message) {
    if (minSeverity.ordinal() <= Severity.LS_VERBOSE.ordinal()) Log.d(tag, message);
  }

  public static void w(String tag, String message) {
    if (minSeverity.ordinal() <= Severity.LS_WARNING.ordinal()) Log.w(tag, message);
  }

  public static void e(String tag, String message) {
    if (minSeverity.ordinal() <= Severity.LS_ERROR.ordinal()) Log.e(tag, message);
  }
}
