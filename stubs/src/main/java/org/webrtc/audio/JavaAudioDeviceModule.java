// Stand-in for WebRTC's JavaAudioDeviceModule (no native WebRTC library here): keeps the chosen audio
// settings and mute states; no sound is recorded or played.
package org.webrtc.audio;

import android.content.Context;

/**
 * Builder values reach the module through the private constructor, but the context and the
 * echo-canceler and noise-suppressor flags never leave the builder, unlike WebRTC, where they
 * configure the audio input.
 */
public class JavaAudioDeviceModule implements AudioDeviceModule {
  private final int audioFormat;
  private final int sampleRate;
  private final boolean communicationMode;
  private final boolean useStereoInput;
  private final boolean useStereoOutput;
  private volatile boolean microphoneMute;
  private volatile boolean speakerMute;

  private JavaAudioDeviceModule(Builder builder) {
    this.audioFormat = builder.audioFormat;
    this.sampleRate = builder.sampleRate;
    this.communicationMode = builder.communicationMode;
    this.useStereoInput = builder.useStereoInput;
    this.useStereoOutput = builder.useStereoOutput;
  }

  public static Builder builder(Context context) {
    return new Builder(context);
  }

  @Override
  public long getNativeAudioDeviceModulePointer() {
    // Always 0 here, whereas WebRTC creates the native module and returns its address.
    return 0;
  }

  @Override
  public void release() {}

  @Override
  public void setSpeakerMute(boolean mute) {
    speakerMute = mute;
  }

  @Override
  public void setMicrophoneMute(boolean mute) {
    microphoneMute = mute;
  }

  public boolean isMicrophoneMute() {
    return microphoneMute;
  }

  public boolean isSpeakerMute() {
    return speakerMute;
  }

  public int getSampleRate() {
    return sampleRate;
  }

  public static class Builder {
    private final Context context;
    private int audioFormat = android.media.AudioFormat.ENCODING_PCM_16BIT;
    private int sampleRate = 48000;
    private boolean communicationMode = true;
    private boolean useHardwareAcousticEchoCanceler;
    private boolean useHardwareNoiseSuppressor;
    private boolean useStereoInput;
    private boolean useStereoOutput;

    private Builder(Context context) {
      this.context = context;
    }

    public Builder setAudioFormat(int audioFormat) {
      this.audioFormat = audioFormat;
      return this;
    }

    public Builder setAudioCommunicationMode(boolean communicationMode) {
      this.communicationMode = communicationMode;
      return this;
    }

    public Builder setSampleRate(int sampleRate) {
      this.sampleRate = sampleRate;
      return this;
    }

    public Builder setUseHardwareAcousticEchoCanceler(boolean use) {
      this.useHardwareAcousticEchoCanceler = use;
      return this;
    }

    public Builder setUseHardwareNoiseSuppressor(boolean use) {
      this.useHardwareNoiseSuppressor = use;
      return this;
    }

    public Builder setUseStereoInput(boolean use) {
      this.useStereoInput = use;
      return this;
    }

    public Builder setUseStereoOutput(boolean use) {
      this.useStereoOutput = use;
      return this;
    }

    public JavaAudioDeviceModule createAudioDeviceModule() {
      return new JavaAudioDeviceModule(this);
    }
  }
}
