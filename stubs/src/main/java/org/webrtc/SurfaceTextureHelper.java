// Stand-in for WebRTC's SurfaceTextureHelper (no native WebRTC library and no EGL here): only the capture
// thread, on which the stand-in camera produces its frames.
package org.webrtc;

import android.os.Handler;
import android.os.HandlerThread;

public class SurfaceTextureHelper {
  private final HandlerThread thread;
  private final Handler handler;

  private SurfaceTextureHelper(String threadName) {
    thread = new HandlerThread(threadName);
    thread.start();
    handler = new Handler(thread.getLooper());
  }

  public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
    return new SurfaceTextureHelper(threadName);
  }

  public Handler getHandler() {
    return handler;
  }

  public void dispose() {
    thread.quitSafely();
  }
}
