// Stand-in for WebRTC's YuvConverter (no native WebRTC library here): converting a GL texture to I420 needs a
// GL context, which the stand-in never has, so convert() answers null (a failed conversion).
package org.webrtc;

public class YuvConverter {
  public YuvConverter() {}

  public VideoFrame.I420Buffer convert(VideoFrame.TextureBuffer textureBuffer) {
    return null;
  }

  public void release() {}
}
