// Stand-in for WebRTC's SurfaceViewRenderer (no native WebRTC library and no EGL here): a SurfaceView that
// takes video frames and draws nothing; frame events and frame listeners work through its EglRenderer.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
  private final EglRenderer eglRenderer;

  public SurfaceViewRenderer(Context context) {
    super(context);
    eglRenderer = new EglRenderer(getResourceName());
  }

  public SurfaceViewRenderer(Context context, AttributeSet attrs) {
    super(context, attrs);
    eglRenderer = new EglRenderer(getResourceName());
  }

  private String getResourceName() {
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

  @Override
  public void onFrame(VideoFrame frame) {
    eglRenderer.onFrame(frame);
  }
}
