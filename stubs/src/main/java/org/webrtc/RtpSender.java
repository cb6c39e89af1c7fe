// Stand-in for WebRTC's RtpSender (no native WebRTC library here): the local track a transceiver sends and
// its encoding limits.
package org.webrtc;

import java.util.Collections;
import java.util.UUID;

public class RtpSender {
  private final String id = UUID.randomUUID().toString();
  private MediaStreamTrack track;
  private RtpParameters parameters =
      new RtpParameters(UUID.randomUUID().toString(), Collections.singletonList(new RtpParameters.Encoding()));

  RtpSender() {}

  public String id() {
    return id;
  }

  public synchronized MediaStreamTrack track() {
    return track;
  }

  /** Sets the track to send; false when its kind doesn't match what this sender already sends. */
  public synchronized boolean setTrack(MediaStreamTrack track, boolean takeOwnership) {
    if (track != null && this.track != null && !track.kind().equals(this.track.kind())) {
      return false;
    }
    this.track = track;
    return true;
  }

  /** A copy of the current parameters, to change and hand back to setParameters(). */
  public synchronized RtpParameters getParameters() {
    return parameters.copy(UUID.randomUUID().toString());
  }

  public synchronized boolean setParameters(RtpParameters parameters) {
    if (parameters == null || parameters.encodings.size() != this.parameters.encodings.size()) {
      return false;
    }
    this.parameters = parameters.copy(parameters.transactionId);
    return true;
  }

  public void dispose() {}
}
