// Stand-in for WebRTC's TextureBufferImpl (no native WebRTC library here): a GL texture frame buffer whose
// I420 conversion runs on the given handler's thread through its YuvConverter.
package org.webrtc;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

public class TextureBufferImpl implements VideoFrame.TextureBuffer {
  private final int width;
  private final int height;
  private final Type type;
  private final int id;
  private final Matrix transformMatrix;
  private final Handler toI420Handler;
  private final YuvConverter yuvConverter;
  private final Runnable releaseCallback;
  private final AtomicInteger refCount = new AtomicInteger(1);

  public TextureBufferImpl(int width, int height, Type type, int id, Matrix transformMatrix,
      Handler toI420Handler, YuvConverter yuvConverter, Runnable releaseCallback) {
    this.width = width;
    this.height = height;
    this.type = type;
    this.id = id;
    this.transformMatrix = transformMatrix;
    this.toI420Handler = toI420Handler;
    this.yuvConverter = yuvConverter;
    this.releaseCallback = releaseCallback;
  }

  @Override
  public Type getType() {
    return type;
  }

  @Override
  public int getTextureId() {
    return id;
  }

  @Override
  public Matrix getTransformMatrix() {
    return transformMatrix;
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  public Handler getToI420Handler() {
    return toI420Handler;
  }

  public YuvConverter getYuvConverter() {
    return yuvConverter;
  }

  @Override
  public VideoFrame.I420Buffer toI420() {
    Callable<VideoFrame.I420Buffer> conversion = () -> yuvConverter.convert(this);
    if (toI420Handler == null || toI420Handler.getLooper() == Looper.myLooper()) {
      try {
        return conversion.call();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    FutureTask<VideoFrame.I420Buffer> task = new FutureTask<>(conversion);
    // Posted at the back of the handler's queue and waited on interruptibly in this stub; WebRTC
    // posts the conversion at the front of the queue and waits without interruption.
    toI420Handler.post(task);
    try {
      return task.get();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void retain() {
    refCount.incrementAndGet();
  }

  @Override
  public void release() {
    if (refCount.decrementAndGet() == 0 && releaseCallback != null) {
      releaseCallback.run();
    }
  }
}
