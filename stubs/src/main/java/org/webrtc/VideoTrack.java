// Stand-in for WebRTC's VideoTrack (no native WebRTC library here): hands the frames of its source (a local
// capturer, or the in-process remote peer) to its sinks while enabled.
package org.webrtc;

import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {
  private final CopyOnWriteArrayList<VideoSink> sinks = new CopyOnWriteArrayList<>();

  VideoTrack(String id, VideoSource source) {
    super(id, VIDEO_TRACK_KIND);
    if (source != null) {
      source.addTrack(this);
    }
  }

  public void addSink(VideoSink sink) {
    if (sink == null) {
      throw new IllegalArgumentException("The VideoSink is not allowed to be null");
    }
    sinks.addIfAbsent(sink);
  }

  public void removeSink(VideoSink sink) {
    sinks.remove(sink);
  }

  void deliver(VideoFrame frame) {
    if (!enabled() || state() != State.LIVE) {
      return;
    }
    for (VideoSink sink : sinks) {
      sink.onFrame(frame);
    }
  }

  @Override
  public void dispose() {
    sinks.clear();
    super.dispose();
  }
}
