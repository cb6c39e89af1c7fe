// Stand-in for WebRTC's PeerConnectionFactory (no native WebRTC library loads): makes the stand-in peer
// connections, sources and tracks. All its peer connections share one signalling thread, on which their
// callbacks run.
package org.webrtc;

import android.content.Context;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.webrtc.audio.AudioDeviceModule;

public class PeerConnectionFactory {
  private static volatile boolean initialized;

  public static class InitializationOptions {
    final Context applicationContext;
    final String fieldTrials;

    private InitializationOptions(Context applicationContext, String fieldTrials) {
      this.applicationContext = applicationContext;
      this.fieldTrials = fieldTrials;
    }

    public static Builder builder(Context applicationContext) {
      return new Builder(applicationContext);
    }

    public static class Builder {
      private final Context applicationContext;
      private String fieldTrials = "";

      Builder(Context applicationContext) {
        this.applicationContext = applicationContext;
      }

      public Builder setFieldTrials(String fieldTrials) {
        this.fieldTrials = fieldTrials;
        return this;
      }

      public InitializationOptions createInitializationOptions() {
        return new InitializationOptions(applicationContext, fieldTrials);
      }
    }
  }

  public static class Options {
    public int networkIgnoreMask;
    public boolean disableEncryption;
    public boolean disableNetworkMonitor;
  }

  public static class Builder {
    private Options options;
    private AudioDeviceModule audioDeviceModule;
    private VideoEncoderFactory videoEncoderFactory;
    private VideoDecoderFactory videoDecoderFactory;

    private Builder() {}

    public Builder setOptions(Options options) {
      this.options = options;
      return this;
    }

    public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
      this.audioDeviceModule = audioDeviceModule;
      return this;
    }

    public Builder setVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory) {
      this.videoEncoderFactory = videoEncoderFactory;
      return this;
    }

    public Builder setVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory) {
      this.videoDecoderFactory = videoDecoderFactory;
      return this;
    }

    public PeerConnectionFactory createPeerConnectionFactory() {
      if (!initialized) {
        throw new IllegalStateException(
            "PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
      }
      return new PeerConnectionFactory(this);
    }
  }

  private final Options options;
  private final AudioDeviceModule audioDeviceModule;
  private final VideoEncoderFactory videoEncoderFactory;
  private final ExecutorService signalingThread = Executors.newSingleThreadExecutor(runnable -> {
    Thread thread = new Thread(runnable, "signaling_thread");
    thread.setDaemon(true);
    return thread;
  });

  private PeerConnectionFactory(Builder builder) {
    this.options = builder.options != null ? builder.options : new Options();
    this.audioDeviceModule = builder.audioDeviceModule;
    this.videoEncoderFactory = builder.videoEncoderFactory;
  }

  public static void initialize(InitializationOptions options) {
    // Only sets the flag in this stub, ignoring the options; WebRTC's initialize loads its native
    // library and applies the context and field trials.
    initialized = true;
  }

  public static Builder builder() {
    return new Builder();
  }

  public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig,
      PeerConnection.Observer observer) {
    if (observer == null) {
      return null;
    }
    return new PeerConnection(this, rtcConfig, observer);
  }

  public AudioSource createAudioSource(MediaConstraints constraints) {
    // The constraints are ignored in this stub, unlike WebRTC, which applies them to the native
    // audio source.
    return new AudioSource();
  }

  public VideoSource createVideoSource(boolean isScreencast) {
    return new VideoSource(isScreencast);
  }

  public AudioTrack createAudioTrack(String id, AudioSource source) {
    return new AudioTrack(id != null ? id : UUID.randomUUID().toString(), source);
  }

  public VideoTrack createVideoTrack(String id, VideoSource source) {
    return new VideoTrack(id != null ? id : UUID.randomUUID().toString(), source);
  }

  public void dispose() {
    // Only stops the signalling thread in this stub; WebRTC's dispose also frees the native
    // factory.
    signalingThread.shutdown();
  }

  ExecutorService signalingExecutor() {
    return signalingThread;
  }

  VideoCodecInfo[] videoCodecs() {
    return videoEncoderFactory != null
        ? videoEncoderFactory.getSupportedCodecs()
        : HardwareVideoEncoderFactory.codecs(false);
  }
}
