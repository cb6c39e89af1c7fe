/*
 * Builds one WebRTC stack: a peer-connection factory, one audio and one video track, the first
 * usable camera, and a shared RTCConfiguration for every connection. Init and every setter are
 * submitted to a single-thread executor, so they run one at a time in call order. A setter that
 * runs before init finds the flag still false and does nothing. Most getters run on the caller's
 * thread and return null or a default until the init task finishes. Camera frames flow from the
 * capturer into the video source, through an optional frame processor, into the video track, and
 * on to the static sink set by setRemoteSink.
 */
package com.galtedor.vana.webrtc.connection;

import android.content.Context;
import android.media.AudioFormat;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraCapturer;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtcCertificatePem;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.TextureBufferImpl;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoProcessor;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

import timber.log.Timber;

public class WebRtcManager {

  /**
   * One thread means init and setter tasks never overlap and always run in submission order, so
   * the fields they write need no locking among themselves.
   */
  public ExecutorService executor = Executors.newSingleThreadExecutor();
  public Context context = null;

  BehaviorSubject<Boolean> remoteVideoEnabled = BehaviorSubject.createDefault(true);
  AudioTrack audioTrack = null;
  VideoTrack videoTrack = null;

  /**
   * Volatile and written last in the init task, so a caller thread that reads true also sees the
   * factory, tracks and configuration assigned before it.
   */
  private volatile boolean initialized = false;
  private PeerConnectionFactory peerConnectionFactory = null;
  private EglBase.Context eglContext = null;
  private PeerConnection.RTCConfiguration rtcConfiguration = null;
  private AudioDeviceModule audioDeviceModule = null;
  private AudioSource audioSource = null;
  private VideoSource videoSource = null;
  private VideoCapturer videoCapturer = null;
  private SurfaceTextureHelper surfaceTextureHelper = null;
  private int maxBitrate = 1000000;
  /**
   * Reads the static remoteSink once into a local, so the null check and onFrame use the same sink
   * even if setRemoteSink replaces it between them; while no sink is set, frames are dropped.
   */
  private VideoSink remoteSinkForwarder =
      videoFrame -> {
        VideoSink sink = remoteSink;
        if (sink != null) sink.onFrame(videoFrame);
      };
  static VideoSink localSink;

  /**
   * Two passes: the first front-facing device that yields a capturer wins, else the first
   * back-facing one, else null. Example: devices [back0, front1] where front1 fails to create
   * returns back0's capturer. A null result leaves the manager without video capture.
   */
  private VideoCapturer findCapturer(CameraEnumerator enumerator) {
    String[] deviceNames = enumerator.getDeviceNames();
    // Search for FRONT Camera
    for (String deviceName : deviceNames) {
      if (enumerator.isFrontFacing(deviceName)) {
        CameraVideoCapturer capturer = enumerator.createCapturer(deviceName, null);
        if (capturer != null) return capturer;
      }
    }
    // Search for BACK Camera
    for (String deviceName : deviceNames) {
      if (!enumerator.isFrontFacing(deviceName)) {
        CameraVideoCapturer capturer = enumerator.createCapturer(deviceName, null);
        if (capturer != null) return capturer;
      }
    }
    return null;
  }

  public static void setRemoteSink(VideoSink remoteSink) {
    WebRtcManager.remoteSink = remoteSink;
  }

  private static VideoSink remoteSink;

  public static void setLocalSink(VideoSink localSink) {
    WebRtcManager.localSink = localSink;
  }

  /**
   * Null until the init task has completed; after that, every call returns a new PeerSession built
   * on this manager.
   */
  public PeerSession getConnection() {
    if (!initialized) {
      return null;
    }

    return new PeerSession(this);
  }

  /**
   * Must only be called after init has completed, since the factory and configuration are assigned
   * there. All connections share the one rtcConfiguration, so ICE servers are included only if the
   * setIceServers task ran before this call.
   */
  PeerConnection createPeerConnection(PeerConnection.Observer observer) {
    return peerConnectionFactory.createPeerConnection(rtcConfiguration, observer);
  }

  public CameraCapturer getCameraCapturer() {
    if (!initialized) {
      return null;
    }
    // Also null when no camera could be opened, because findCapturer then left videoCapturer null.
    return (CameraCapturer) videoCapturer;
  }

  public int getMaxBitrate() {
    return this.maxBitrate;
  }

  public EglBase.Context getEglContext() {
    if (!initialized) {
      Timber.e("getEglContext. not initialized yet");
      return null;
    }

    return this.eglContext;
  }

  public boolean isRemoteVideoEnabled() {
    if (!initialized) {
      Timber.e("getRemoteVideoEnabled. not initialized yet");
      // Matches the subject's initial value, so callers get the same answer before and after init
      // until false is emitted.
      return true;
    }

    return this.remoteVideoEnabled.getValue();
  }

  public void init(Context context) {
    this.executor.submit(
        () -> {
          // Repeat calls do nothing; the check cannot race because every init task runs on the one
          // executor thread.
          if (this.initialized) {
            return;
          }

          this.context = context;

          // Must run before the factory builder below; it is given the application context, not
          // the passed one.
          PeerConnectionFactory.initialize(
              PeerConnectionFactory.InitializationOptions.builder(
                      this.context.getApplicationContext())

                  .createInitializationOptions());

          Logging.enableLogToDebugOutput(Logging.Severity.LS_NONE);

          // This one EGL context is handed to the encoder and decoder factories and to the capture
          // SurfaceTextureHelper.
          this.eglContext = EglBase.create().getEglBaseContext();

          this.audioDeviceModule =
              JavaAudioDeviceModule.builder(context)
                  .setAudioFormat(AudioFormat.ENCODING_PCM_16BIT)
                  .setAudioCommunicationMode(true)
                  .setSampleRate(48000)
                  .setUseHardwareAcousticEchoCanceler(true)
                  .setUseHardwareNoiseSuppressor(true)
                  .setUseStereoInput(false)
                  .setUseStereoOutput(false)
                  .createAudioDeviceModule();

          PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
          options.disableNetworkMonitor = true;
          // loopback adapter bit
          options.networkIgnoreMask |= 0x10;

          this.peerConnectionFactory =
              PeerConnectionFactory.builder()
                  .setVideoEncoderFactory(
                      new DefaultVideoEncoderFactory(this.eglContext, false, false))
                  .setVideoDecoderFactory(new DefaultVideoDecoderFactory(this.eglContext))
                  .setAudioDeviceModule(this.audioDeviceModule)
                  .setOptions(options)
                  .createPeerConnectionFactory();

          this.audioSource = this.peerConnectionFactory.createAudioSource(new MediaConstraints());
          this.videoSource = this.peerConnectionFactory.createVideoSource(false);
          this.surfaceTextureHelper =
              SurfaceTextureHelper.create("CaptureThread", this.eglContext);
          // The capturer feeds videoSource through its capturer observer; with no camera found,
          // initialize is skipped and startCameraCapture later does nothing.
          this.videoCapturer = findCapturer(new Camera1Enumerator(true));

          if (this.videoCapturer != null) {
            this.videoCapturer.initialize(
                this.surfaceTextureHelper, context, this.videoSource.getCapturerObserver());
          }

          this.audioTrack = this.peerConnectionFactory.createAudioTrack("audio", this.audioSource);
          this.videoTrack = this.peerConnectionFactory.createVideoTrack("video", this.videoSource);
          // Every frame on the video track, including frames produced by setFrameProcessor's
          // processor, is passed to remoteSinkForwarder.
          videoTrack.addSink(remoteSinkForwarder);

          // Starts with no ICE servers; setIceServers fills them in later on this same object.
          rtcConfiguration = new PeerConnection.RTCConfiguration(null);
          rtcConfiguration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
          rtcConfiguration.candidateNetworkPolicy = PeerConnection.CandidateNetworkPolicy.LOW_COST;
          rtcConfiguration.certificate =
              RtcCertificatePem.generateCertificate(PeerConnection.KeyType.RSA);
          rtcConfiguration.enableCpuOveruseDetection = false;
          rtcConfiguration.enableDtlsSrtp = false;
          rtcConfiguration.iceCandidatePoolSize = 1;
          rtcConfiguration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
          rtcConfiguration.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;

          this.initialized = true;
        });
  }

  public void setIceServers(List<PeerConnection.IceServer> iceServers) {
    this.executor.submit(
        () -> {
          if (!this.initialized) {
            return;
          }

          this.rtcConfiguration.iceServers = iceServers;
        });
  }

  public void setMicrophoneMute(boolean muted) {
    this.executor.submit(
        () -> {
          if (!this.initialized) {
            Timber.e("setMicrophoneMute. not initialized yet");
            return;
          }

          audioDeviceModule.setMicrophoneMute(muted);
        });
  }

  public void setSpeakerMute(boolean muted) {
    this.executor.submit(
        () -> {
          if (!this.initialized) {
            Timber.e("setSpeakerMute. not initialized yet");
            return;
          }
          audioDeviceModule.setSpeakerMute(muted);
        });
  }

  /**
   * Width, height and fps are passed to the capturer unchanged.
   */
  public void startCameraCapture(int width, int height, int fps) {
    this.executor.submit(
        () -> {
          if (!this.initialized) {
            Timber.e("startCameraCapture. not initialized yet");
            return;
          }

          if (this.videoCapturer != null) {
            this.videoCapturer.startCapture(width, height, fps);
          }
        });
  }

  /**
   * Every captured camera frame that is a texture goes through the processor before it is sent;
   * other frames, and frames the processor returns nothing for, are sent unchanged.
   */
  public void setFrameProcessor(FrameProcessor processor) {
    this.executor.submit(
        () -> {
          if (!this.initialized) {
            Timber.e("setFrameProcessor. not initialized yet");
            return;
          }

          // Each call installs a new processor object on the video source, which keeps the given
          // processor and calls it for each captured frame.
          this.videoSource.setVideoProcessor(
              new VideoProcessor() {
                private VideoSink sink;

                @Override
                public void setSink(VideoSink sink) {
                  this.sink = sink;
                }

                @Override
                public void onCapturerStarted(boolean success) {}

                @Override
                public void onCapturerStopped() {}

                @Override
                public void onFrameCaptured(VideoFrame frame) {
                  // Copied to a local so the null check and onFrame see one value; frames arriving
                  // before the source has set a sink are dropped.
                  VideoSink target = this.sink;
                  if (target == null) {
                    return;
                  }
                  VideoFrame.Buffer buffer = frame.getBuffer();
                  if (buffer instanceof TextureBufferImpl) {
                    VideoFrame.TextureBuffer rendered =
                        processor.renderTexture((TextureBufferImpl) buffer, true);
                    if (rendered != null) {
                      // Keeps the original rotation and timestamp, so only the pixels change.
                      VideoFrame processed =
                          new VideoFrame(rendered, frame.getRotation(), frame.getTimestampNs());
                      target.onFrame(processed);
                      // The new frame is created and owned here, so its reference is released once
                      // the sink returns; a sink that keeps it must retain it itself. The incoming
                      // frame is not released here.
                      processed.release();
                      return;
                    }
                  }
                  // Reached for non-texture buffers and when renderTexture returns null, so the
                  // frame is forwarded as captured.
                  target.onFrame(frame);
                }
              });
        });
  }
}
