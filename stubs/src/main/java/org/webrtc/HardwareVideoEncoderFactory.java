// Stand-in for WebRTC's HardwareVideoEncoderFactory (no native WebRTC library or MediaCodec encoding here):
// names VP8 and H264 as its codecs (they appear in the stand-in's SDP) but makes no encoder.
package org.webrtc;

import java.util.HashMap;
import java.util.Map;

public class HardwareVideoEncoderFactory implements VideoEncoderFactory {
  private final boolean enableH264HighProfile;

  public HardwareVideoEncoderFactory(EglBase.Context sharedContext, boolean enableIntelVp8Encoder,
      boolean enableH264HighProfile) {
    this.enableH264HighProfile = enableH264HighProfile;
  }

  @Override
  public VideoEncoder createEncoder(VideoCodecInfo info) {
    return null;
  }

  @Override
  public VideoCodecInfo[] getSupportedCodecs() {
    return codecs(enableH264HighProfile);
  }

  static VideoCodecInfo[] codecs(boolean h264HighProfile) {
    Map<String, String> h264 = new HashMap<>();
    h264.put("level-asymmetry-allowed", "1");
    h264.put("packetization-mode", "1");
    h264.put("profile-level-id", h264HighProfile ? "640c1f" : "42e01f");
    return new VideoCodecInfo[] {
      new VideoCodecInfo("VP8", new HashMap<String, String>()), new VideoCodecInfo("H264", h264)
    };
  }
}
