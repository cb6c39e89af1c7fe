// Stand-in for WebRTC's VideoSource (no native WebRTC library here): passes the frames its capturer reports
// on to the video tracks made from it.
package org.webrtc;

import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource extends MediaSource {
  private final boolean isScreencast;
  private final CopyOnWriteArrayList<VideoTrack> tracks = new CopyOnWriteArrayList<>();
  private final CapturerObserver capturerObserver = new CapturerObserver() {
    @Override
    public void onCapturerStarted(boolean success) {}

    @Override
    public void onCapturerStopped() {}

    @Override
    public void onFrameCaptured(VideoFrame frame) {
      if (state() != State.LIVE) {
        return;
      }
      for (VideoTrack track : tracks) {
        track.deliver(frame);
      }
    }
  };

  VideoSource(boolean isScreencast) {
    this.isScreencast = isScreencast;
  }

  public CapturerObserver getCapturerObserver() {
    return capturerObserver;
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
