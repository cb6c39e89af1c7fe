// Stand-in for WebRTC's camera capturer (no camera hardware here): once started, it produces black I420
// frames of the asked size at the asked rate on the SurfaceTextureHelper's thread, as a camera with its lens
// covered would, and reports start, first frame and stop like a camera.
package org.webrtc;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import java.util.concurrent.TimeUnit;

/**
 * Each tick retains the one cached black buffer, hands it to the observer in a VideoFrame with
 * rotation 0, releases it and re-posts itself after 1000/framerate ms (30 fps gives 33 ms). Unlike
 * WebRTC's camera capturer, which stops and restarts capture on changeCaptureFormat(), this one
 * only swaps the buffer, and it sends no stop or start events.
 */
public class CameraCapturer implements CameraVideoCapturer {
  private final String cameraName;
  private final CameraEventsHandler eventsHandler;
  private final Object lock = new Object();
  private Handler handler;
  private CapturerObserver capturerObserver;
  private boolean capturing;
  private boolean firstFrameReported;
  private int width;
  private int height;
  private int framerate;
  private JavaI420Buffer blackFrame;
  private final Runnable produceFrame = this::produceFrame;

  CameraCapturer(String cameraName, CameraEventsHandler eventsHandler) {
    this.cameraName = cameraName;
    this.eventsHandler = eventsHandler;
  }

  public String getCameraName() {
    return cameraName;
  }

  @Override
  public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
      CapturerObserver capturerObserver) {
    synchronized (lock) {
      this.handler = surfaceTextureHelper.getHandler();
      this.capturerObserver = capturerObserver;
    }
  }

  @Override
  public void startCapture(int width, int height, int framerate) {
    synchronized (lock) {
      if (handler == null || capturerObserver == null) {
        throw new IllegalStateException("CameraCapturer must be initialized before startCapture.");
      }
      if (capturing) {
        return;
      }
      setFormat(width, height, framerate);
      capturing = true;
      firstFrameReported = false;
    }
    if (eventsHandler != null) {
      eventsHandler.onCameraOpening(cameraName);
    }
    capturerObserver.onCapturerStarted(true);
    handler.post(produceFrame);
  }

  private void setFormat(int width, int height, int framerate) {
    this.width = Math.max(1, width);
    this.height = Math.max(1, height);
    this.framerate = Math.max(1, framerate);
    if (blackFrame != null) {
      blackFrame.release();
    }
    blackFrame = JavaI420Buffer.allocate(this.width, this.height);
  }

  private void produceFrame() {
    JavaI420Buffer buffer;
    CapturerObserver observer;
    boolean first;
    long periodMs;
    synchronized (lock) {
      if (!capturing) {
        return;
      }
      buffer = blackFrame;
      buffer.retain();
      observer = capturerObserver;
      first = !firstFrameReported;
      firstFrameReported = true;
      periodMs = 1000L / framerate;
    }
    if (first && eventsHandler != null) {
      eventsHandler.onFirstFrameAvailable();
    }
    VideoFrame frame =
        new VideoFrame(buffer, 0, TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime()));
    observer.onFrameCaptured(frame);
    frame.release();
    handler.postDelayed(produceFrame, periodMs);
  }

  @Override
  public void stopCapture() throws InterruptedException {
    synchronized (lock) {
      if (!capturing) {
        return;
      }
      capturing = false;
      handler.removeCallbacks(produceFrame);
    }
    capturerObserver.onCapturerStopped();
    if (eventsHandler != null) {
      eventsHandler.onCameraClosed();
    }
  }

  @Override
  public void changeCaptureFormat(int width, int height, int framerate) {
    synchronized (lock) {
      setFormat(width, height, framerate);
    }
  }

  @Override
  public void dispose() {
    try {
      stopCapture();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  @Override
  public boolean isScreencast() {
    return false;
  }
}
