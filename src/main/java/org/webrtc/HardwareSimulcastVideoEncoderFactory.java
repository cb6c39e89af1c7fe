/*
 * Wraps another encoder factory: its codec list is passed through unchanged, and each created
 * encoder is a HardwareSimulcastVideoEncoder holding that factory and the requested codec info.
 */
package org.webrtc;

/**
 * This wraps the hardware encoder factory as hardware simulcast video encoder
 * factory.
 */
public class HardwareSimulcastVideoEncoderFactory implements VideoEncoderFactory {

  private final VideoEncoderFactory hardwareVideoEncoderFactory;

  public HardwareSimulcastVideoEncoderFactory(
          EglBase.Context context, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    // Builds a HardwareVideoEncoderFactory from the given context and flags.
    hardwareVideoEncoderFactory = new HardwareVideoEncoderFactory(
            context, enableIntelVp8Encoder, enableH264HighProfile);
  }

  /**
   * Package-private, so any factory can be wrapped.
   */
  HardwareSimulcastVideoEncoderFactory(VideoEncoderFactory factory) {
    hardwareVideoEncoderFactory = factory;
  }

  @Override
  public VideoEncoder createEncoder(VideoCodecInfo codecInfo) {
    // The codec info is not checked against getSupportedCodecs here.
    return new HardwareSimulcastVideoEncoder(hardwareVideoEncoderFactory, codecInfo);
  }

  @Override
  public VideoCodecInfo[] getSupportedCodecs() {
    return hardwareVideoEncoderFactory.getSupportedCodecs();
  }
}
