// Stand-in for WebRTC's CapturerObserver (no native WebRTC library here): what a capturer reports to its
// video source.
package org.webrtc;

public interface CapturerObserver {
  void onCapturerStarted(boolean success);

  void onCapturerStopped();

  void onFrameCaptured(VideoFrame frame);
}
