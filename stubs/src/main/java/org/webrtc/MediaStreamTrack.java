// Stand-in for WebRTC's MediaStreamTrack (no native WebRTC library here): an audio or video track that can
// be switched off.
package org.webrtc;

public class MediaStreamTrack {
  public static final String AUDIO_TRACK_KIND = "audio";
  public static final String VIDEO_TRACK_KIND = "video";

  public enum State {
    LIVE,
    ENDED
  }

  public enum MediaType {
    MEDIA_TYPE_AUDIO,
    MEDIA_TYPE_VIDEO
  }

  private final String id;
  private final String kind;
  private volatile boolean enabled = true;
  private volatile State state = State.LIVE;

  MediaStreamTrack(String id, String kind) {
    this.id = id;
    this.kind = kind;
  }

  public String id() {
    return id;
  }

  public String kind() {
    return kind;
  }

  public boolean enabled() {
    return enabled;
  }

  public boolean setEnabled(boolean enable) {
    enabled = enable;
    return true;
  }

  public State state() {
    return state;
  }

  public void dispose() {
    state = State.ENDED;
  }
}
