// Stand-in for WebRTC's DefaultVideoDecoderFactory (no native WebRTC library here): names VP8 and H264 as
// the codecs it takes.
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
  public DefaultVideoDecoderFactory(EglBase.Context eglContext) {}

  @Override
  public VideoCodecInfo[] getSupportedCodecs() {
    return HardwareVideoEncoderFactory.codecs(false);
  }
}
