// Stand-in for WebRTC's AudioTrack (no native WebRTC library here): an audio track; no sound is captured or
// played.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
  private final AudioSource source;

  AudioTrack(String id, AudioSource source) {
    super(id, AUDIO_TRACK_KIND);
    this.source = source;
  }

  AudioSource source() {
    return source;
  }
}
