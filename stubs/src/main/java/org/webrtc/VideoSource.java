// Stand-in for WebRTC's VideoSource (no native WebRTC library here): passes the frames its capturer reports
// (through its VideoProcessor, when one is set) on to the video tracks made from it.
package org.webrtc;

import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource extends MediaSource {
  private final boolean isScreencast;
  private final CopyOnWriteArrayList<VideoTrack> tracks = new CopyOnWriteArrayList<>();
  private final VideoSink toTracks = this::deliverToTracks;
  private volatile VideoProcessor videoProcessor;
  private final CapturerObserver capturerObserver = new CapturerObserver() {
    @Override
    public void onCapturerStarted(boolean success) {
      VideoProcessor processor = videoProcessor;
      if (processor != null) {
        processor.onCapturerStarted(success);
      }
    }

    @Override
    public void onCapturerStopped() {
      VideoProcessor processor = videoProcessor;
      if (processor != null) {
        processor.onCapturerStopped();
      }
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
      VideoProcessor processor = videoProcessor;
      if (processor != null) {
        processor.onFrameCaptured(frame);
      } else {
        deliverToTracks(frame);
      }
    }
  };

  private void deliverToTracks(VideoFrame frame) {
    if (state() != State.LIVE) {
      return;
    }
    for (VideoTrack track : tracks) {
      track.deliver(frame);
    }
  }

  VideoSource(boolean isScreencast) {
    this.isScreencast = isScreencast;
  }

  public CapturerObserver getCapturerObserver() {
    return capturerObserver;
  }

  /** Frames then pass through {@code processor} before reaching the tracks; null removes it. */
  public void setVideoProcessor(VideoProcessor processor) {
    VideoProcessor old = videoProcessor;
    if (old != null) {
      old.setSink(null);
    }
    videoProcessor = processor;
    if (processor != null) {
      processor.setSink(toTracks);
    }
  }

  public boolean isScreencast() {
    return isScreencast;
  }

  void addTrack(VideoTrack track) {
    tracks.addIfAbsent(track);
  }

  @Override
  public void dispose() {
    tracks.clear();
    super.dispose();
  }
}
