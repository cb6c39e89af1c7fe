// Stand-in for WebRTC's VideoDecoderFactory (no native WebRTC library here): the video codecs a peer
// connection may receive.
package org.webrtc;

public interface VideoDecoderFactory {
  VideoCodecInfo[] getSupportedCodecs();
}
