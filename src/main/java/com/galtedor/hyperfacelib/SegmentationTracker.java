/*
 * Runs an image segmentation model on GL textures and exposes the resulting mask as a GL texture.
 * track reads the input texture into an RGBA buffer rotated by the given orientation, then runs
 * the model either inline or on a single worker thread. An atomic three-state flag (idle,
 * inferencing, uploading) lets only one frame be in flight, and any track call made meanwhile is
 * dropped. On the GL thread, getMaskTextureId uploads that same buffer back with the inverse
 * rotation once inference has succeeded, which returns the flag to idle. GL resources are created
 * lazily by track and must be freed with releaseGLResource before switching context or disposing.
 */
package com.galtedor.hyperfacelib;

import android.opengl.Matrix;
import android.os.SystemClock;
import android.util.Log;

import com.galtedor.hyperfacelib.gles.GLBufferConverter;
import com.galtedor.hyperfacelib.gles.GLFrameTexture;
import com.galtedor.hyperfast.Algorithm;
import com.galtedor.hyperfast.ColorFormat;
import com.galtedor.hyperfast.ImageSegmentationV1;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SegmentationTracker {
  /**
   * Values of processing. The cycle is IDLE, then INFERENCING (set by track), then UPLOADING
   * (inference succeeded), then back to IDLE after the upload in getMaskTextureId. A failed
   * inference goes straight back to IDLE.
   */
  private static final int STATE_IDLE = 0;
  private static final int STATE_INFERENCING = 1;
  private static final int STATE_UPLOADING = 2;
  private String TAG = SegmentationTracker.class.getSimpleName();
  /**
   * One thread, so asynchronous inferences run strictly one after another; dispose shuts it down.
   */
  private final ExecutorService workerTracking = Executors.newSingleThreadExecutor();
  private boolean asynchronous;
  /**
   * Shared between the GL thread and the worker; the compareAndSet in track relies on it being
   * atomic so that only one frame is admitted.
   */
  private AtomicInteger processing = new AtomicInteger(0);
  private ImageSegmentationV1 hyperCut;
  private HyperfaceContext context;
  /**
   * These defaults are replaced by the model's input size in the constructor.
   */
  private int imageWidth = 640;
  private int imageHeight = 480;
  /**
   * -1 matches no angle, so the first track call always builds the rotation matrices.
   */
  private int currentOrientation = -1;
  /**
   * Allocated once as width*height*4 bytes (e.g. 640*480*4 = 1,228,800). It is both the model
   * input and the mask upload source, and it is in use whenever processing is not IDLE.
   */
  private ByteBuffer rgbaInput;
  private float[] transform = new float[16];
  private float[] invTransform = new float[16];
  /**
   * Timings in milliseconds, -1 until first measured.
   */
  private long preprocessingTime = -1;
  private long inferencingTime = -1;
  private long postprocessingTime = -1;
  private final AtomicBoolean hasGLResources = new AtomicBoolean(false);
  private GLBufferConverter bufferConverter;
  private GLFrameTexture maskFrameTexture;
  /**
   * Last asynchronous submission, awaited by releaseGLResource before GL objects are released.
   */
  private Future<?> future;

  /**
   * Must run on the GL thread. If texture setup fails, hasGLResources stays false, so the next
   * track call tries again.
   */
  private boolean initGl() {
    if (hasGLResources.get()) return true;
    if (maskFrameTexture == null) {
      maskFrameTexture = new GLFrameTexture(imageWidth, imageHeight, false, false);
      if (!maskFrameTexture.initialize()) {
        maskFrameTexture.release();
        maskFrameTexture = null;
        Log.e(TAG, "Failed to initialized GLFrameTexture");
        return false;
      }
    }

    if (bufferConverter == null) bufferConverter = new GLBufferConverter(imageWidth, imageHeight);
    hasGLResources.set(true);

    return true;
  }

  /**
   * Attaching the same context again, or any context once GL resources are released, is allowed.
   * Switching to a different context while resources exist throws.
   */
  public void attachHyperfaceContext(HyperfaceContext context) {
    if (this.context != context) {
      if (hasGLResources.get()) {
        throw new IllegalStateException(
            "releaseGLResource has to be called first before calling the attachHyperfaceContext");
      }
    }

    this.context = context;
  }

  /**
   * Disposes this SegmentationTracker. It shuts down the internal segmentation worker thread and releases the
   * segmentation model.
   */
  public void dispose() {
    // Only logs; disposal continues regardless.
    if (hasGLResources.get()) {
      Log.e(TAG, "releaseGLResource has to be called first before calling dispose");
    }

    try {
      // shutdown lets a queued inference finish, and the unbounded await waits for it. An
      // interrupt ends the wait and release goes ahead.
      workerTracking.shutdown();
      workerTracking.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
    } catch (InterruptedException e) {
      // Empty
    }

    // The model is released only after the worker has stopped, so no inference is still using it.
    if (hyperCut != null) {
      hyperCut.release();
      hyperCut = null;
    }
  }

  public long getInferencingTime() {
    // Without a context every timing getter reports -1, whatever was measured earlier.
    if (context == null) {
      return -1;
    }

    return inferencingTime;
  }

  /**
   * Fetches the texture id of the segmentation mask after calling
   * {@linkplain SegmentationTracker#track(int, boolean, int)}. If a new segmentation result is ready, it is uploaded
   * to the mask texture first. This function has to be called on the same gl context as
   * {@linkplain HyperfaceContext#attachCurrentGLContext()}, otherwise an exception is thrown.
   *
   * @return The texture id of the segmentation mask, or 0 if the mask texture has not been created yet.
   */
  public int getMaskTextureId() {
    if (maskFrameTexture == null) return 0;
    // While inferencing, or when idle, the texture still holds the previous mask, so no upload is
    // done.
    if (processing.get() != STATE_UPLOADING) return maskFrameTexture.getTextureId();

    if (context == null) {
      // Resetting to IDLE before throwing discards the pending result, so track is not blocked
      // forever.
      processing.set(STATE_IDLE);
      throw new IllegalStateException(
          "SegmentationTracker.attachHyperfaceContext() has to be called before calling SegmentationTracker" +
              ".getMaskTextureId()");
    }

    if (!context.isValidGLContext()) {
      processing.set(STATE_IDLE);
      throw new IllegalStateException(
          "SegmentationTracker.getMaskTextureId() has to be called on the same gl context as HyperfaceContext" +
              ".attachCurrentGLContext()");
    }

    long startTime = SystemClock.elapsedRealtime();

    // invTransform rotates by the same angle about the -z axis, undoing the rotation applied when
    // the input was read.
    bufferConverter.writeRgbaBufferToTexture(rgbaInput, maskFrameTexture, invTransform);
    processing.set(STATE_IDLE);

    // Measures only the upload, not the inference.
    postprocessingTime = SystemClock.elapsedRealtime() - startTime;

    return maskFrameTexture.getTextureId();
  }

  public long getPostprocessingTime() {
    if (context == null) {
      return -1;
    }

    return postprocessingTime;
  }

  public long getPreprocessingTime() {
    if (context == null) {
      return -1;
    }

    return preprocessingTime;
  }

  public boolean isHyperfaceContextAttached() {
    return context != null;
  }

  public void releaseGLResource() {
    // Has to be called on the gl context attached to the HyperfaceContext.
    if (HyperfaceContext.hasGLContextOnCurrentThread() && context != null && !context.isValidGLContext()) {
      throw new IllegalStateException(
          "SegmentationTracker.releaseGLResource() has to be called on the same gl context as HyperfaceContext" +
              ".attachCurrentGLContext()");
    }

    try {
      if (future != null) {
        // Waits for an in-flight inference to finish. A failure is ignored, and
        // release goes ahead anyway.
        future.get();
      }
    } catch (InterruptedException | ExecutionException e) {
      // Empty
    } finally {
      // Cleared even after a failure, so a later release does not wait on a finished task.
      future = null;
    }

    if (bufferConverter != null) {
      bufferConverter.release();
      bufferConverter = null;
    }

    if (maskFrameTexture != null) {
      maskFrameTexture.release();
      maskFrameTexture = null;
    }

    // Dropping to IDLE discards any result that completed during release. The next track recreates
    // resources through initGl.
    processing.set(STATE_IDLE);
    hasGLResources.set(false);
  }

  /**
   * Runs segmentation on the given texture, unless a previous segmentation is still in progress.
   *
   * @param id          Texture id to do segmentation.
   * @param flip        Flip flag passed to the buffer converter when reading the texture.
   * @param orientation Orientation(in angle) of input texture to do segmentation.
   */
  public void track(int id, boolean flip, int orientation) {
    // Taken before any checks, so the first call's preprocessing time also includes GL setup and
    // buffer allocation.
    long startTime = SystemClock.elapsedRealtime();

    if (hyperCut == null) {
      return;
    }

    // Fails while a frame is inferencing or waiting for upload, so the frame is skipped silently.
    // getMaskTextureId must be called to free the state for the next frame.
    if (!processing.compareAndSet(STATE_IDLE, STATE_INFERENCING)) return;

    if (!initGl()) {
      processing.set(STATE_IDLE);
      return;
    }

    if (rgbaInput == null) rgbaInput = ByteBuffer.allocateDirect(imageWidth * imageHeight * 4);

    if (context == null) {
      processing.set(STATE_IDLE);
      throw new IllegalStateException(
          "SegmentationTracker.attachHyperfaceContext has to be called before calling SegmentationTracker.track()");
    }

    if (!context.isValidGLContext()) {
      processing.set(STATE_IDLE);
      throw new IllegalStateException(
          "SegmentationTracker.track() has to be called on the same gl context as HyperfaceContext" +
              ".attachCurrentGLContext()");
    }

    // Rebuilt only when the angle changes; e.g. 90 gives a 90° rotation about +z and an inverse
    // rotation about -z.
    if (currentOrientation != orientation) {
      Matrix.setRotateM(transform, 0, orientation, 0, 0, 1);
      Matrix.setRotateM(invTransform, 0, orientation, 0, 0, -1);
      currentOrientation = orientation;
    }

    bufferConverter.readTextureToRgbaBuffer(id, flip, rgbaInput, transform);
    preprocessingTime = SystemClock.elapsedRealtime() - startTime;

    // In async mode track returns at once, and the worker moves the state on. rgbaInput must not
    // be touched until the state leaves INFERENCING.
    if (asynchronous) {
      future = workerTracking.submit(() -> {
        long startInferencingTime = SystemClock.elapsedRealtime();
        if (hyperCut.processImage(rgbaInput)) {
          processing.set(STATE_UPLOADING);
          inferencingTime = SystemClock.elapsedRealtime() - startInferencingTime;
        } else {
          processing.set(STATE_IDLE);
        }
      });
    } else {
      // Synchronous path: inference blocks the calling GL thread.
      long startInferencingTime = SystemClock.elapsedRealtime();
      if (hyperCut.processImage(rgbaInput)) {
        processing.set(STATE_UPLOADING);
        inferencingTime = SystemClock.elapsedRealtime() - startInferencingTime;
      } else {
        processing.set(STATE_IDLE);
      }
    }
  }

  /**
   * Throws when the model cannot be created; Builder.build turns that into a null result.
   */
  private SegmentationTracker(Builder builder) throws RuntimeException {
    asynchronous = builder.asynchrounous;

    hyperCut = ImageSegmentationV1.create(builder.model, builder.algorithm, builder.colorFormat);
    if (hyperCut == null) {
      Log.e(TAG, "SegmentationTracker construction failed.");
      throw new RuntimeException("SegmentationTracker construction failed");
    }

    // The buffer and mask texture take the model's input size, so the readback matches what the
    // model expects.
    imageWidth = hyperCut.getInputWidth();
    imageHeight = hyperCut.getInputHeight();
  }

  public static class Builder {
    /**
     * Defaults: synchronous inference, Algorithm.NONE and RGBA input.
     */
    private boolean asynchrounous = false;
    private ByteBuffer model;
    private Algorithm algorithm = Algorithm.NONE;
    private ColorFormat colorFormat = ColorFormat.RGBA;

    public Builder(ByteBuffer model) {
      this.model = model;
    }

    public Builder algorithm(Algorithm algorithm) {
      this.algorithm = algorithm;

      return this;
    }

    public Builder asyncMode(boolean asynchrounous) {
      this.asynchrounous = asynchrounous;

      return this;
    }

    /**
     * Returns null when construction fails, so callers must check the result.
     */
    public SegmentationTracker build() {
      try {
        return new SegmentationTracker(this);
      } catch (RuntimeException e) {
        // Empty
      }

      return null;
    }

    public Builder colorFormat(ColorFormat colorFormat) {
      this.colorFormat = colorFormat;

      return this;
    }
  }
}
