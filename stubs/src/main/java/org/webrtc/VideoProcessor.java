// Stand-in for WebRTC's VideoProcessor (no native WebRTC library here): sits between a capturer and its video
// source, and hands the (possibly changed) frames on to the sink the source gives it.
package org.webrtc;

public interface VideoProcessor extends CapturerObserver {
  void setSink(VideoSink sink);
}
