// Stand-in for WebRTC's WrappedNativeVideoEncoder (no native WebRTC library here): an encoder whose work is
// all in native code, which this build never loads.
package org.webrtc;

public abstract class WrappedNativeVideoEncoder implements VideoEncoder {
  @Override
  public abstract long createNativeVideoEncoder();

  @Override
  public abstract boolean isHardwareEncoder();
}
