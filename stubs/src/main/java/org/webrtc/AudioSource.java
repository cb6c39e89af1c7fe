// Stand-in for WebRTC's AudioSource (no native WebRTC library here): a microphone source that records
// nothing.
package org.webrtc;

public class AudioSource extends MediaSource {
  AudioSource() {}
}
