/*
 * Wraps a native segmentation model that is addressed by a long handle. The static block runs the
 * library loader first. create forwards the algorithm and color format and returns null on a zero
 * handle. processImage hands a caller-owned mask buffer to native code and reports the outcome
 * only as a boolean. After release zeroes the handle, the size getters return -1 and processImage
 * returns false without any native call.
 */
package com.galtedor.hyperfast;

import java.nio.ByteBuffer;

public class ImageSegmentationV1 {
  private long handle;

  static {
    NativeLibraryLoader.load();
  }

  private ImageSegmentationV1(long handle) {
    this.handle = handle;
  }

  public static ImageSegmentationV1 create(ByteBuffer modelBuffer, Algorithm algorithm, ColorFormat colorFormat) {
    long handle = nativeCreate(modelBuffer, algorithm, colorFormat);
    if (handle == 0) {
      return null;
    }

    return new ImageSegmentationV1(handle);
  }

  public int getInputHeight() {
    if (handle == 0) {
      return -1;
    }

    return nativeGetInputHeight(handle);
  }

  public int getInputWidth() {
    if (handle == 0) {
      return -1;
    }

    return nativeGetInputWidth(handle);
  }

  /**
   * The caller supplies and owns the buffer, and its size is not checked on this side. False means
   * either that the object was released or that the native step failed, and the two cases cannot
   * be told apart.
   */
  public boolean processImage(ByteBuffer maskBuffer) {
    if (handle == 0) {
      return false;
    }

    if (!nativeProcessImage(handle, maskBuffer)) {
      return false;
    }

    return true;
  }

  public void release() {
    if (handle == 0) {
      return;
    }

    nativeRelease(handle);
    // Clearing the handle keeps a second release from reaching nativeRelease.
    handle = 0;
  }

  private static native long nativeCreate(ByteBuffer modelBuffer, Algorithm algorithm, ColorFormat colorFormat);
  private native boolean nativeProcessImage(long handle, ByteBuffer maskBuffer);
  private native void nativeRelease(long handle);
  private native void nativeReloadModel(long handle);
  private native int nativeGetInputHeight(long handle);
  private native int nativeGetInputWidth(long handle);
  private native int nativeGetNumThreads(long handle);
  private native void nativeSetNumThreads(long handle, int numThreads);
  private native void nativeDelegateToXNNPACK(long handle);
  private native void nativeDelegateToGPU(long handle);
  private native boolean nativeIsDelegatedToXNNPACK(long handle);
  private native boolean nativeIsDelegatedToGPU(long handle);
  private native String nativeGetDescription(long handle);
}
