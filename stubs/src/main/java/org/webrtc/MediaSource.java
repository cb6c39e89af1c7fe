// Stand-in for WebRTC's MediaSource (no native WebRTC library here): where a track's media comes from.
package org.webrtc;

public class MediaSource {
  public enum State {
    INITIALIZING,
    LIVE,
    ENDED,
    MUTED
  }

  private volatile State state = State.LIVE;

  public State state() {
    return state;
  }

  public void dispose() {
    state = State.ENDED;
  }
}
