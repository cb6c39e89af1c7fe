// Stand-in for WebRTC's RtpReceiver (no native WebRTC library here): the remote track a transceiver receives.
package org.webrtc;

import java.util.UUID;

public class RtpReceiver {
  private final String id = UUID.randomUUID().toString();
  private final MediaStreamTrack track;

  RtpReceiver(MediaStreamTrack track) {
    this.track = track;
  }

  public String id() {
    return id;
  }

  public MediaStreamTrack track() {
    return track;
  }

  public void dispose() {}
}
