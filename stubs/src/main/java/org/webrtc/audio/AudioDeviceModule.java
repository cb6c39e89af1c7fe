// Stand-in for WebRTC's AudioDeviceModule (no native WebRTC library here): the microphone and speaker of a
// call.
package org.webrtc.audio;

public interface AudioDeviceModule {
  long getNativeAudioDeviceModulePointer();

  void release();

  void setSpeakerMute(boolean mute);

  void setMicrophoneMute(boolean mute);
}
