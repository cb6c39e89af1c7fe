package org.webrtc;

/**
 * This encoder gives the native library access to the VideoEncoderFactory
 * and the VideoCodecInfo it was created with.
 */
class HardwareSimulcastVideoEncoder extends WrappedNativeVideoEncoder {

  private final VideoEncoderFactory videoEncoderFactory;
  private final VideoCodecInfo videoCodecInfo;

  /**
   * Keeps the factory and codec info so native code can read them back after creation.
   */
  HardwareSimulcastVideoEncoder(VideoEncoderFactory factory, VideoCodecInfo info) {
    videoEncoderFactory = factory;
    videoCodecInfo = info;
  }

  @Override
  public long createNativeVideoEncoder() {
    // Passes this encoder so native code can call the getters below.
    return nativeCreateEncoder(this);
  }

  @Override
  public boolean isHardwareEncoder() {
    return true;
  }

  /**
   * Called from native code; the name and signature must stay as they are.
   */
  @CalledByNative
  VideoEncoderFactory getEncoderFactory() {
    return videoEncoderFactory;
  }

  @CalledByNative
  VideoCodecInfo getVideoCodecInfo() {
    return videoCodecInfo;
  }

  native long nativeCreateEncoder(HardwareSimulcastVideoEncoder encoder);
}
