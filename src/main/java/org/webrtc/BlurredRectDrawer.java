/*
 * Draws a video frame blurred into a viewport using three GL passes. The source texture is blurred
 * horizontally into a quarter-size offscreen buffer, that result is blurred vertically into a
 * second buffer, and the second buffer is stretched into the viewport on the default framebuffer
 * with the caller's texture matrix. Shaders are created lazily and rebuilt on the next draw after
 * setBlurRadius, and release frees the buffers and every shader.
 */
package org.webrtc;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

public class BlurredRectDrawer implements RendererCommon.GlDrawer {
  private static final String TAG = "BlurredRectDrawer";
  /**
   * Offscreen passes run at a quarter of the frame size, which also widens the blur in screen
   * terms.
   */
  private static final float DOWNSCALE_FACTOR = 0.25f;
  private static final String RGB_FRAGMENT_SHADER = "precision mediump float;\n"
      + "varying vec2 interp_tc;\n"
      + "uniform sampler2D rgb_tex;\n"
      + "void main() {\n"
      + "   gl_FragColor = texture2D(rgb_tex, interp_tc);\n"
      + "}";

  /**
   * Identity matrix for the offscreen passes; the caller's texMatrix is applied only in the final
   * pass.
   */
  private final float[] identityMatrix =
      new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

  /**
   * Two buffers used in turn: [0] holds the horizontal pass and [1] the vertical pass.
   */
  private GlTextureFrameBuffer[] tempFramebuffers;
  /**
   * Largest frame width and height seen so far; they only grow, so the buffers never shrink.
   */
  private int maxFrameWidth;
  private int maxFramgHeight;

  private SimpleShader rgbShader;
  private float radius;
  /**
   * Set by setBlurRadius and cleared by the next draw call, which discards blur shaders so they
   * are rebuilt with the new radius.
   */
  private boolean invalidate;

  private BlurShader yuvBlurShader = null;
  private BlurShader rgbBlurShader = null;
  private BlurShader oesBlurShader = null;

  public BlurredRectDrawer(float radius) {
    this.radius = radius;
    tempFramebuffers = new GlTextureFrameBuffer[2];
    for (int i = 0; i < tempFramebuffers.length; i++) {
      tempFramebuffers[i] = new GlTextureFrameBuffer(GLES20.GL_RGB);
    }
    rgbShader = null;
    invalidate = false;
    maxFrameWidth = 0;
    maxFramgHeight = 0;
  }

  private void draw(BlurShader blurShader, float[] texMatrix, int texWidth, int tetHeight,
      int viewportX, int viewportY, int viewportWidth, int viewportHeight, Drawer drawer) {
    maxFrameWidth = Math.max(maxFrameWidth, texWidth);
    maxFramgHeight = Math.max(maxFramgHeight, tetHeight);
    // For example, a largest frame of 1280x720 gives 320x180 offscreen buffers.
    final int scaledTextureWidth = Math.round(maxFrameWidth * DOWNSCALE_FACTOR);
    final int scaledTextureHeight = Math.round(maxFramgHeight * DOWNSCALE_FACTOR);

    // Resize temporary frame buffers.
    for (int i = 0; i < tempFramebuffers.length; i++) {
      tempFramebuffers[i].setSize(scaledTextureWidth, scaledTextureHeight);
    }

    // Blur horizontally from source to tempFramebuffers[0].
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, tempFramebuffers[0].getFrameBufferId());
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

    // The first pass uses the source-specific shader, and the drawer callback binds the source
    // textures.
    blurShader.prepare(identityMatrix);
    blurShader.setHorizontalDirection(scaledTextureWidth);
    drawer.draw(scaledTextureWidth, scaledTextureHeight);
    GlUtil.checkNoGLES2Error("horizontal blur");

    // Blur vertically from tempFramebuffers[0] to tempFramebuffers[1].
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, tempFramebuffers[1].getFrameBufferId());
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

    // The second pass always uses the RGB blur, since its input is the 2D texture written by the
    // first pass.
    blurShader = getRgbBlurShader();
    blurShader.prepare(identityMatrix);
    blurShader.setVerticalDirection(scaledTextureHeight);

    // Unit 0 matches the rgb_tex sampler set in the RGB shader's onInitialize.
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tempFramebuffers[0].getTextureId());
    drawQuad(0, 0, scaledTextureWidth, scaledTextureHeight);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    GlUtil.checkNoGLES2Error("vertical blur");

    // Render the final result to the default frame buffer.
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

    // The final pass copies without blurring, scaling the small buffer up to the viewport size.
    getRgbShader().prepare(texMatrix);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tempFramebuffers[1].getTextureId());
    drawQuad(viewportX, viewportY, viewportWidth, viewportHeight);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
  }

  /**
   * Draws four vertices as a triangle strip inside the given viewport.
   */
  private void drawQuad(int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
    // Draw quad.
    GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
  }

  private BlurShader getOesBlurShader() {
    if (oesBlurShader == null) {
      oesBlurShader = BlurShader.oes(radius);
    }
    return oesBlurShader;
  }

  private BlurShader getRgbBlurShader() {
    if (rgbBlurShader == null) {
      rgbBlurShader = BlurShader.rgb(radius);
    }
    return rgbBlurShader;
  }

  private SimpleShader getRgbShader() {
    if (rgbShader == null) {
      rgbShader = new SimpleShader(RGB_FRAGMENT_SHADER) {
        @Override
        protected void onInitialize(GlShader shader) {
          GLES20.glUniform1i(shader.getUniformLocation("rgb_tex"), 0);
        }
      };
    }
    return rgbShader;
  }

  private BlurShader getYuvBlurShader() {
    if (yuvBlurShader == null) {
      yuvBlurShader = BlurShader.yuv(radius);
    }
    return yuvBlurShader;
  }

  /**
   * Nulling each field makes the lazy getters build new shaders with the current radius.
   */
  private void releaseBlurShaders() {
    if (oesBlurShader != null) {
      oesBlurShader.release();
      oesBlurShader = null;
    }
    if (rgbBlurShader != null) {
      rgbBlurShader.release();
      rgbBlurShader = null;
    }
    if (yuvBlurShader != null) {
      yuvBlurShader.release();
      yuvBlurShader = null;
    }
  }

  @Override
  public void drawOes(final int oesTextureId, float[] texMatrix, int texWidth, int tetHeight,
      int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
    // Applying a pending radius change before drawing makes it take effect on this frame.
    if (invalidate) {
      releaseBlurShaders();
      invalidate = false;
    }
    draw(getOesBlurShader(), texMatrix, texWidth, tetHeight, viewportX, viewportY, viewportWidth, viewportHeight, (width, height) -> {
      // Draw quad.
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
      drawQuad(0, 0, width, height);
      GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    });
  }

  @Override
  public void drawRgb(int textureId, float[] texMatrix, int texWidth, int tetHeight,
      int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
    if (invalidate) {
      releaseBlurShaders();
      invalidate = false;
    }
    draw(getRgbBlurShader(), texMatrix, texWidth, tetHeight, viewportX, viewportY, viewportWidth, viewportHeight, (width, height) -> {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
      drawQuad(0, 0, width, height);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    });
  }

  @Override
  public void drawYuv(int[] yuvTextures, float[] texMatrix, int texWidth, int tetHeight,
      int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
    if (invalidate) {
      releaseBlurShaders();
      invalidate = false;
    }
    draw(getYuvBlurShader(), texMatrix, texWidth, tetHeight, viewportX, viewportY, viewportWidth, viewportHeight, (width, height) -> {
      // Units 0 to 2 match the y_tex, u_tex and v_tex samplers set by the YUV blur shader.
      for (int i = 0; i < 3; ++i) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[i]);
      }
      // Draw quad.
      drawQuad(0, 0, width, height);
      // Unbind textures.
      for (int i = 0; i < 3; ++i) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
      }
    });
  }

  public float getBlurRadius() {
    return radius;
  }

  @Override
  public void release() {
    for (int i = 0; i < tempFramebuffers.length; i++) {
      tempFramebuffers[i].release();
    }
    if (rgbShader != null) {
      rgbShader.release();
      rgbShader = null;
    }
    releaseBlurShaders();
  }

  /**
   * Radii below 100 are stored; 100 or more is only logged and the old radius stays in use.
   */
  public void setBlurRadius(float blurRadius) {
    if (blurRadius < 100) {
      this.radius = blurRadius;
      invalidate = true;
    } else {
      Logging.d(TAG, "Maximum radius is lower than 100");
    }
  }

  /**
   * Callback that binds the source textures and draws the first pass at the given offscreen size.
   */
  private interface Drawer {
    void draw(int width, int height);
  }
}
