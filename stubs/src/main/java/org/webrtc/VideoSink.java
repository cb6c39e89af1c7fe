// Stand-in for WebRTC's VideoSink (no native WebRTC library here): receives video frames.
package org.webrtc;

public interface VideoSink {
  void onFrame(VideoFrame frame);
}
