// Stand-in for WebRTC's VideoEncoder (no native WebRTC library here): an encoder backed by native code.
package org.webrtc;

public interface VideoEncoder {
  long createNativeVideoEncoder();

  boolean isHardwareEncoder();
}
