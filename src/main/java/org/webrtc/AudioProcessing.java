/*
 * Static wrappers that set and read a native audio-processing bypass flag, each passing straight
 * through to the native library.
 */
package org.webrtc;

public class AudioProcessing {

   public static void setAudioProcessingBypass(boolean enabled) {
      nativeSetAudioProcessingBypass(enabled);
   }
   public static boolean getAudioProcessingBypass() {
      return nativeGetAudioProcessingBypass();
   }
   private static native void nativeSetAudioProcessingBypass(boolean enabled);
   private static native boolean nativeGetAudioProcessingBypass();
}
