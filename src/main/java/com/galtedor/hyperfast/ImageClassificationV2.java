/*
 * Wraps a native image classifier that is addressed only by a long handle. The static block runs
 * the library loader before any native call. create returns null when the native side gives back a
 * zero handle. The constructor sizes one float array from the native output count, and every
 * successful processImage call fills and returns that same array. After release sets the handle to
 * zero, every public method falls back to its guard value.
 */
package com.galtedor.hyperfast;

import java.nio.ByteBuffer;

public class ImageClassificationV2 {
  private long handle;
  /**
   * One array shared by all processImage calls, sized once from nativeGetOutputCount and never
   * reallocated.
   */
  private final float[] output;

  static {
    NativeLibraryLoader.load();
  }

  private ImageClassificationV2(long handle) {
    this.handle = handle;
    this.output = new float[nativeGetOutputCount(handle)];
  }

  public static ImageClassificationV2 create(ByteBuffer modelBuffer, Algorithm algorithm) {
    long handle = nativeCreate(modelBuffer, algorithm);
    // Zero is the native failure signal, so no wrapper object exists for a failed model.
    if (handle == 0) {
      return null;
    }

    return new ImageClassificationV2(handle);
  }

  public ByteBuffer getInputBuffer() {
    if (handle == 0) {
      return null;
    }

    return nativeGetInputBuffer(handle);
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
   * No image is passed in here, so any input must already be on the native side, for example
   * through getInputBuffer, before this is called.
   */
  public final float[] processImage() {
    if (handle == 0) {
      return null;
    }

    if (!nativeProcessImage(handle, output)) {
      return null;
    }

    // The same instance is returned on every success, so the next call overwrites it. Copy it if
    // the values must be kept.
    return output;
  }

  /**
   * Frees the native classifier; afterwards every accessor returns null or -1.
   */
  public void release() {
    if (handle == 0) {
      return;
    }

    nativeRelease(handle);
    // Zeroing the handle makes a repeated release return early, so the native object is freed only
    // once.
    handle = 0;
  }

  private static native long nativeCreate(ByteBuffer modelBuffer, Algorithm algorithm);
  private native ByteBuffer nativeGetInputBuffer(long handle);
  private native int nativeGetOutputCount(long handle);
  private native int nativeGetInputHeight(long handle);
  private native int nativeGetInputWidth(long handle);
  private native boolean nativeProcessImage(long handle, float[] output);
  private native void nativeRelease(long handle);
  private native void nativeReloadModel(long handle);
  private native int nativeGetNumThreads(long handle);
  private native void nativeSetNumThreads(long handle, int numThreads);
  private native void nativeDelegateToXNNPACK(long handle);
  private native void nativeDelegateToGPU(long handle);
  private native boolean nativeIsDelegatedToXNNPACK(long handle);
  private native boolean nativeIsDelegatedToGPU(long handle);
  private native String nativeGetDescription(long handle);
}
