// Stand-in for WebRTC's EglRenderer (no native WebRTC library and no EGL here): takes frames and draws
// nothing, but tells its RendererEvents about the first frame and size changes, and hands each frame
// listener one frame as a Bitmap (converted from I420 in Java), then drops that listener.
package org.webrtc;

import android.graphics.Bitmap;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * onFrame() copies state under the lock and then, outside it, reports a size or rotation change,
 * then the first frame, and hands the frame to every listener queued so far, emptying the queue;
 * frames arriving before init() or after release() are dropped.
 */
public class EglRenderer implements VideoSink {
  public interface FrameListener {
    void onFrame(Bitmap frame);
  }

  private static final class ListenerAndScale {
    final FrameListener listener;
    final float scale;

    ListenerAndScale(FrameListener listener, float scale) {
      this.listener = listener;
      this.scale = scale;
    }
  }

  protected final String name;
  private final Object lock = new Object();
  private final List<ListenerAndScale> frameListeners = new ArrayList<>();
  private RendererCommon.RendererEvents rendererEvents;
  private boolean initialized;
  private boolean firstFrameRendered;
  private int frameWidth;
  private int frameHeight;
  private int frameRotation;
  private boolean mirror;

  public EglRenderer(String name) {
    this.name = name;
  }

  public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
    synchronized (lock) {
      this.rendererEvents = rendererEvents;
      initialized = true;
      firstFrameRendered = false;
      frameWidth = 0;
      frameHeight = 0;
      frameRotation = 0;
    }
  }

  public void release() {
    synchronized (lock) {
      initialized = false;
      rendererEvents = null;
      frameListeners.clear();
    }
  }

  public void setMirror(boolean mirror) {
    synchronized (lock) {
      this.mirror = mirror;
    }
  }

  public void addFrameListener(FrameListener listener, float scale) {
    synchronized (lock) {
      frameListeners.add(new ListenerAndScale(listener, scale));
    }
  }

  public void removeFrameListener(FrameListener listener) {
    synchronized (lock) {
      for (Iterator<ListenerAndScale> it = frameListeners.iterator(); it.hasNext(); ) {
        if (it.next().listener == listener) {
          it.remove();
        }
      }
    }
  }

  /**
   * Listeners get their bitmap on whatever thread delivers the frame, whereas WebRTC's renderer
   * calls them on its own render thread after drawing.
   */
  @Override
  public void onFrame(VideoFrame frame) {
    RendererCommon.RendererEvents events;
    boolean first;
    boolean resized;
    List<ListenerAndScale> listeners;
    boolean mirrored;
    synchronized (lock) {
      if (!initialized) {
        return;
      }
      events = rendererEvents;
      first = !firstFrameRendered;
      firstFrameRendered = true;
      resized = frame.getBuffer().getWidth() != frameWidth
          || frame.getBuffer().getHeight() != frameHeight
          || frame.getRotation() != frameRotation;
      frameWidth = frame.getBuffer().getWidth();
      frameHeight = frame.getBuffer().getHeight();
      frameRotation = frame.getRotation();
      listeners = new ArrayList<>(frameListeners);
      frameListeners.clear();
      mirrored = mirror;
    }
    if (events != null) {
      if (resized) {
        events.onFrameResolutionChanged(frameWidth, frameHeight, frameRotation);
      }
      if (first) {
        events.onFirstFrameRendered();
      }
    }
    for (ListenerAndScale item : listeners) {
      item.listener.onFrame(toBitmap(frame, item.scale, mirrored));
    }
  }

  /**
   * Each output pixel takes the nearest source sample and is converted with BT.601 limited-range
   * YUV-to-RGB in Java, whereas WebRTC's renderer draws the frame with its GL drawer and reads the
   * pixels back.
   */
  private static Bitmap toBitmap(VideoFrame frame, float scale, boolean mirror) {
    int outWidth = Math.max(1, Math.round(frame.getRotatedWidth() * scale));
    int outHeight = Math.max(1, Math.round(frame.getRotatedHeight() * scale));
    VideoFrame.I420Buffer i420 = frame.getBuffer().toI420();
    if (i420 == null) {
      return Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
    }
    try {
      int w = i420.getWidth();
      int h = i420.getHeight();
      ByteBuffer yPlane = i420.getDataY();
      ByteBuffer uPlane = i420.getDataU();
      ByteBuffer vPlane = i420.getDataV();
      int[] pixels = new int[outWidth * outHeight];
      int rotation = ((frame.getRotation() % 360) + 360) % 360;
      for (int oy = 0; oy < outHeight; oy++) {
        for (int ox = 0; ox < outWidth; ox++) {
          int rx = mirror ? outWidth - 1 - ox : ox;
          // position in the rotated picture, then back to the buffer's own coordinates
          int px = rx * frame.getRotatedWidth() / outWidth;
          int py = oy * frame.getRotatedHeight() / outHeight;
          int sx;
          int sy;
          switch (rotation) {
            case 90:
              sx = py;
              sy = h - 1 - px;
              break;
            case 180:
              sx = w - 1 - px;
              sy = h - 1 - py;
              break;
            case 270:
              sx = w - 1 - py;
              sy = px;
              break;
            default:
              sx = px;
              sy = py;
          }
          int luma = (yPlane.get(sy * i420.getStrideY() + sx) & 0xFF) - 16;
          int u = (uPlane.get((sy / 2) * i420.getStrideU() + sx / 2) & 0xFF) - 128;
          int v = (vPlane.get((sy / 2) * i420.getStrideV() + sx / 2) & 0xFF) - 128;
          float c = 1.164f * luma;
          int r = clamp(c + 1.596f * v);
          int g = clamp(c - 0.391f * u - 0.813f * v);
          int b = clamp(c + 2.018f * u);
          pixels[oy * outWidth + ox] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
      }
      return Bitmap.createBitmap(pixels, outWidth, outHeight, Bitmap.Config.ARGB_8888);
    } finally {
      i420.release();
    }
  }

  private static int clamp(float value) {
    return Math.max(0, Math.min(255, Math.round(value)));
  }
}
