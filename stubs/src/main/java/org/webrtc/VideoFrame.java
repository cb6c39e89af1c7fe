// Stand-in for WebRTC's VideoFrame (no native WebRTC library here): a picture buffer with its rotation and
// time, and the buffer kinds the app reads (I420 planes, GL textures).
package org.webrtc;

import java.nio.ByteBuffer;

public class VideoFrame implements RefCounted {
  public interface Buffer extends RefCounted {
    int getWidth();

    int getHeight();

    /** The picture as I420 planes; the caller releases the returned buffer. Null when it can't be read. */
    I420Buffer toI420();
  }

  public interface I420Buffer extends Buffer {
    ByteBuffer getDataY();

    ByteBuffer getDataU();

    ByteBuffer getDataV();

    int getStrideY();

    int getStrideU();

    int getStrideV();
  }

  public interface TextureBuffer extends Buffer {
    enum Type {
      OES(android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES),
      RGB(android.opengl.GLES20.GL_TEXTURE_2D);

      private final int glTarget;

      Type(int glTarget) {
        this.glTarget = glTarget;
      }

      public int getGlTarget() {
        return glTarget;
      }
    }

    Type getType();

    int getTextureId();

    android.graphics.Matrix getTransformMatrix();
  }

  private final Buffer buffer;
  private final int rotation;
  private final long timestampNs;

  public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
    if (buffer == null) {
      throw new IllegalArgumentException("buffer not allowed to be null");
    }
    if (rotation % 90 != 0) {
      throw new IllegalArgumentException("rotation must be a multiple of 90");
    }
    this.buffer = buffer;
    this.rotation = rotation;
    this.timestampNs = timestampNs;
  }

  public Buffer getBuffer() {
    return buffer;
  }

  public int getRotation() {
    return rotation;
  }

  public long getTimestampNs() {
    return timestampNs;
  }

  public int getRotatedWidth() {
    return rotation % 180 == 0 ? buffer.getWidth() : buffer.getHeight();
  }

  public int getRotatedHeight() {
    return rotation % 180 == 0 ? buffer.getHeight() : buffer.getWidth();
  }

  @Override
  public void retain() {
    buffer.retain();
  }

  @Override
  public void release() {
    buffer.release();
  }
}
