// Stand-in for WebRTC's SurfaceViewRenderer (no native WebRTC library and no EGL here): a SurfaceView that
// takes video frames and draws nothing; frame events and frame listeners work through its EglRenderer.
// setBlur (a member of the company's WebRTC build, whose renderer then draws through BlurredRectDrawer) only
// records whether the picture would be blurred.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
  private final EglRenderer eglRenderer;
  private volatile boolean blurred;

  public SurfaceViewRenderer(Context context) {
    super(context);
    eglRenderer = new EglRenderer(getResourceName());
  }

  public SurfaceViewRenderer(Context context, AttributeSet attrs) {
    super(context, attrs);
    eglRenderer = new EglRenderer(getResourceName());
  }

  private String getResourceName() {
    if (getId() == NO_ID) {
      return "";
    }
    try {
      return getResources().getResourceEntryName(getId());
    } catch (RuntimeException e) {
      return "";
    }
  }

  public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
    eglRenderer.init(sharedContext, rendererEvents);
  }

  public void release() {
    eglRenderer.release();
  }

  public void setMirror(boolean mirror) {
    eglRenderer.setMirror(mirror);
  }

  public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
    eglRenderer.addFrameListener(listener, scale);
  }

  public void removeFrameListener(EglRenderer.FrameListener listener) {
    eglRenderer.removeFrameListener(listener);
  }

  /** Whether the picture is shown blurred (the safe-match cover). */
  public void setBlur(boolean blur) {
    blurred = blur;
  }

  public boolean isBlurred() {
    return blurred;
  }

  @Override
  public void onFrame(VideoFrame frame) {
    eglRenderer.onFrame(frame);
  }
}
