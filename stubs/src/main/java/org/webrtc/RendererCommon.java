// Stand-in for WebRTC's RendererCommon (no native WebRTC library here): renderer callbacks, the GL drawer
// interface, and the conversions between 4x4 GL texture matrices and android.graphics.Matrix.
package org.webrtc;

import android.graphics.Matrix;

public class RendererCommon {
  public interface RendererEvents {
    void onFirstFrameRendered();

    void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
  }

  public interface GlDrawer {
    void drawOes(int oesTextureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX,
        int viewportY, int viewportWidth, int viewportHeight);

    void drawRgb(int textureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX,
        int viewportY, int viewportWidth, int viewportHeight);

    void drawYuv(int[] yuvTextures, float[] texMatrix, int frameWidth, int frameHeight, int viewportX,
        int viewportY, int viewportWidth, int viewportHeight);

    void release();
  }

  public enum ScalingType {
    SCALE_ASPECT_FIT,
    SCALE_ASPECT_FILL,
    SCALE_ASPECT_BALANCED
  }

  private RendererCommon() {}

  /** A column-major 4x4 texture matrix as a 3x3 android Matrix (the z row and column dropped). */
  public static Matrix convertMatrixToAndroidGraphicsMatrix(float[] matrix4x4) {
    float[] values = {
      matrix4x4[0 * 4 + 0], matrix4x4[1 * 4 + 0], matrix4x4[3 * 4 + 0],
      matrix4x4[0 * 4 + 1], matrix4x4[1 * 4 + 1], matrix4x4[3 * 4 + 1],
      matrix4x4[0 * 4 + 3], matrix4x4[1 * 4 + 3], matrix4x4[3 * 4 + 3],
    };
    Matrix matrix = new Matrix();
    matrix.setValues(values);
    return matrix;
  }

  /** The inverse of convertMatrixToAndroidGraphicsMatrix: a 3x3 android Matrix as a column-major 4x4. */
  public static float[] convertMatrixFromAndroidGraphicsMatrix(Matrix matrix) {
    float[] values = new float[9];
    matrix.getValues(values);
    return new float[] {
      values[0 * 3 + 0], values[1 * 3 + 0], 0, values[2 * 3 + 0],
      values[0 * 3 + 1], values[1 * 3 + 1], 0, values[2 * 3 + 1],
      0, 0, 1, 0,
      values[0 * 3 + 2], values[1 * 3 + 2], 0, values[2 * 3 + 2],
    };
  }
}
