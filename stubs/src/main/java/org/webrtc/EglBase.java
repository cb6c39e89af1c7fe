// Stand-in for WebRTC's EglBase (no native WebRTC library and no EGL here): hands out a context object that
// renderers and codec factories are given; nothing is drawn with it.
package org.webrtc;

public interface EglBase {
  interface Context {
    long getNativeEglContext();
  }

  static EglBase create() {
    return new StandInEglBase();
  }

  Context getEglBaseContext();

  void release();

  final class StandInEglBase implements EglBase {
    private final Context context = () -> 0L;

    @Override
    public Context getEglBaseContext() {
      return context;
    }

    @Override
    public void release() {}
  }
}
