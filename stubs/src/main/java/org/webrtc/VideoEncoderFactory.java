// Stand-in for WebRTC's VideoEncoderFactory (no native WebRTC library here): the video codecs a peer
// connection may send with.
package org.webrtc;

public interface VideoEncoderFactory {
  VideoEncoder createEncoder(VideoCodecInfo info);

  VideoCodecInfo[] getSupportedCodecs();
}
