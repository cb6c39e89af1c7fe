// Stand-in for ResizableI420Buffer of the company's WebRTC build (not served): an I420 buffer that keeps its
// memory and can take any smaller-or-equal picture size, so per-frame work can reuse it.
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class ResizableI420Buffer implements VideoFrame.I420Buffer {
  private final ByteBuffer dataY;
  private final ByteBuffer dataU;
  private final ByteBuffer dataV;
  private final AtomicInteger refCount = new AtomicInteger(1);
  private int width;
  private int height;

  private ResizableI420Buffer(int width, int height) {
    this.width = width;
    this.height = height;
    int chroma = ((width + 1) / 2) * ((height + 1) / 2);
    dataY = ByteBuffer.allocateDirect(width * height);
    dataU = ByteBuffer.allocateDirect(chroma);
    dataV = ByteBuffer.allocateDirect(chroma);
  }

  /** A buffer for pictures up to width x height; null for an empty size. */
  public static ResizableI420Buffer allocate(int width, int height) {
    if (width <= 0 || height <= 0) {
      return null;
    }
    return new ResizableI420Buffer(width, height);
  }

  /** Takes a new picture size; false when the memory is too small for it (the size is then unchanged). */
  public boolean resize(int newWidth, int newHeight) {
    if (newWidth <= 0 || newHeight <= 0) {
      return false;
    }
    int chroma = ((newWidth + 1) / 2) * ((newHeight + 1) / 2);
    if (newWidth * newHeight > dataY.capacity() || chroma > dataU.capacity()) {
      return false;
    }
    width = newWidth;
    height = newHeight;
    return true;
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public ByteBuffer getDataY() {
    return limited(dataY, width * height);
  }

  @Override
  public ByteBuffer getDataU() {
    return limited(dataU, getStrideU() * ((height + 1) / 2));
  }

  @Override
  public ByteBuffer getDataV() {
    return limited(dataV, getStrideV() * ((height + 1) / 2));
  }

  private static ByteBuffer limited(ByteBuffer buffer, int size) {
    ByteBuffer view = buffer.duplicate();
    view.clear();
    view.limit(size);
    return view.slice();
  }

  @Override
  public int getStrideY() {
    return width;
  }

  @Override
  public int getStrideU() {
    return (width + 1) / 2;
  }

  @Override
  public int getStrideV() {
    return (width + 1) / 2;
  }

  @Override
  public VideoFrame.I420Buffer toI420() {
    retain();
    return this;
  }

  @Override
  public void retain() {
    refCount.incrementAndGet();
  }

  @Override
  public void release() {
    refCount.decrementAndGet();
  }
}
