// Stand-in for WebRTC's SdpObserver (no native WebRTC library here): the outcome of making or applying an
// SDP description.
package org.webrtc;

public interface SdpObserver {
  void onCreateSuccess(SessionDescription sdp);

  void onSetSuccess();

  void onCreateFailure(String error);

  void onSetFailure(String error);
}
