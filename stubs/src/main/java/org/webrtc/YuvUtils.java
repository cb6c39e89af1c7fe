// Stand-in for YuvUtils of the company's WebRTC build (not served; the original calls libyuv natively):
// the same I420 rotate, scale and to-RGB24 conversions, done in Java. RGB24 follows libyuv's layout:
// bytes B, G, R per pixel.
package org.webrtc;

import java.nio.ByteBuffer;

/**
 * Each method handles Y at full size and U and V at half size rounded up, so a 5x3 frame has 3x2
 * chroma planes. Planes are indexed absolutely, so buffer positions are ignored.
 */
public class YuvUtils {
  public enum FilterMode {
    None,
    Linear,
    Bilinear,
    Box
  }

  private YuvUtils() {}

  /** Rotates src clockwise by 0, 90, 180 or 270 degrees into dst, whose size must be the rotated size. */
  public static void i420Rotate(VideoFrame.I420Buffer src, VideoFrame.I420Buffer dst, int rotation) {
    int w = src.getWidth();
    int h = src.getHeight();
    int cw = (w + 1) / 2;
    int ch = (h + 1) / 2;
    rotatePlane(src.getDataY(), src.getStrideY(), w, h, dst.getDataY(), dst.getStrideY(), rotation);
    rotatePlane(src.getDataU(), src.getStrideU(), cw, ch, dst.getDataU(), dst.getStrideU(), rotation);
    rotatePlane(src.getDataV(), src.getStrideV(), cw, ch, dst.getDataV(), dst.getStrideV(), rotation);
  }

  private static void rotatePlane(ByteBuffer src, int srcStride, int w, int h, ByteBuffer dst,
      int dstStride, int rotation) {
    int r = ((rotation % 360) + 360) % 360;
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        byte value = src.get(y * srcStride + x);
        int dx;
        int dy;
        switch (r) {
          case 90:
            dx = h - 1 - y;
            dy = x;
            break;
          case 180:
            dx = w - 1 - x;
            dy = h - 1 - y;
            break;
          case 270:
            dx = y;
            dy = w - 1 - x;
            break;
          // Any other angle, after wrapping into 0..359, copies the plane unrotated; libyuv's
          // I420Rotate rejects such a mode with an error.
          default:
            dx = x;
            dy = y;
        }
        int index = dy * dstStride + dx;
        if (index < dst.limit()) {
          dst.put(index, value);
        }
      }
    }
  }

  /** Scales src to dst's size; FilterMode.None samples the nearest pixel, the others interpolate. */
  public static void i420Scale(VideoFrame.I420Buffer src, VideoFrame.I420Buffer dst, FilterMode mode) {
    boolean nearest = mode == FilterMode.None;
    int sw = src.getWidth();
    int sh = src.getHeight();
    int dw = dst.getWidth();
    int dh = dst.getHeight();
    scalePlane(src.getDataY(), src.getStrideY(), sw, sh, dst.getDataY(), dst.getStrideY(), dw, dh, nearest);
    scalePlane(src.getDataU(), src.getStrideU(), (sw + 1) / 2, (sh + 1) / 2, dst.getDataU(),
        dst.getStrideU(), (dw + 1) / 2, (dh + 1) / 2, nearest);
    scalePlane(src.getDataV(), src.getStrideV(), (sw + 1) / 2, (sh + 1) / 2, dst.getDataV(),
        dst.getStrideV(), (dw + 1) / 2, (dh + 1) / 2, nearest);
  }

  private static void scalePlane(ByteBuffer src, int srcStride, int sw, int sh, ByteBuffer dst,
      int dstStride, int dw, int dh, boolean nearest) {
    for (int y = 0; y < dh; y++) {
      float fy = Math.max(0f, (y + 0.5f) * sh / dh - 0.5f);
      int y0 = Math.min((int) fy, sh - 1);
      int y1 = Math.min(y0 + 1, sh - 1);
      float wy = fy - y0;
      for (int x = 0; x < dw; x++) {
        float fx = Math.max(0f, (x + 0.5f) * sw / dw - 0.5f);
        int x0 = Math.min((int) fx, sw - 1);
        int value;
        if (nearest) {
          value = src.get(Math.min(Math.round(fy), sh - 1) * srcStride + Math.min(Math.round(fx), sw - 1)) & 0xFF;
        } else {
          // Linear, Bilinear and Box all filter both ways here; libyuv's Linear filters only
          // horizontally, and its Box averages source areas when shrinking.
          int x1 = Math.min(x0 + 1, sw - 1);
          float wx = fx - x0;
          float top = (src.get(y0 * srcStride + x0) & 0xFF) * (1 - wx) + (src.get(y0 * srcStride + x1) & 0xFF) * wx;
          float bottom = (src.get(y1 * srcStride + x0) & 0xFF) * (1 - wx) + (src.get(y1 * srcStride + x1) & 0xFF) * wx;
          value = Math.round(top * (1 - wy) + bottom * wy);
        }
        dst.put(y * dstStride + x, (byte) value);
      }
    }
  }

  /** Writes src as packed 24-bit pixels (B, G, R) into dst from its position 0 (BT.601 limited range). */
  public static void i420ToRGB24(VideoFrame.I420Buffer src, ByteBuffer dst) {
    int w = src.getWidth();
    int h = src.getHeight();
    ByteBuffer yPlane = src.getDataY();
    ByteBuffer uPlane = src.getDataU();
    ByteBuffer vPlane = src.getDataV();
    int strideY = src.getStrideY();
    int strideU = src.getStrideU();
    int strideV = src.getStrideV();
    int out = 0;
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        int luma = (yPlane.get(y * strideY + x) & 0xFF) - 16;
        int u = (uPlane.get((y / 2) * strideU + x / 2) & 0xFF) - 128;
        int v = (vPlane.get((y / 2) * strideV + x / 2) & 0xFF) - 128;
        float c = 1.164f * luma;
        dst.put(out++, clamp(c + 2.018f * u));
        dst.put(out++, clamp(c - 0.391f * u - 0.813f * v));
        dst.put(out++, clamp(c + 1.596f * v));
      }
    }
  }

  private static byte clamp(float value) {
    return (byte) Math.max(0, Math.min(255, Math.round(value)));
  }
}
