// Stand-in for WebRTC's DefaultVideoEncoderFactory (no native WebRTC library here): names VP8 and H264 as
// its codecs (they appear in the stand-in's SDP) but makes no encoder.
package org.webrtc;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
  private final boolean enableH264HighProfile;

  public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder,
      boolean enableH264HighProfile) {
    this.enableH264HighProfile = enableH264HighProfile;
  }

  @Override
  public VideoEncoder createEncoder(VideoCodecInfo info) {
    return null;
  }

  @Override
  public VideoCodecInfo[] getSupportedCodecs() {
    return HardwareVideoEncoderFactory.codecs(enableH264HighProfile);
  }
}
