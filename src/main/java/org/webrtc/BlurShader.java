/*
 * Builds Gaussian blur fragment shaders for external OES, 2D RGB and three-plane YUV textures.
 * Each factory turns a radius into an odd kernel size, substitutes that size into the shader
 * source text and computes matching weights, then returns an instance whose onInitialize binds the
 * texture samplers and uploads the weights. The direction setters pick one axis per pass, so a
 * full blur needs one horizontal and one vertical draw.
 */
package org.webrtc;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class BlurShader extends SimpleShader {
  /**
   * Each output pixel sums kernelSize samples at offsets from -length to +length steps of
   * direction, weighted by kernel; alpha is forced to 1.
   */
  private static final String OES = "#extension GL_OES_EGL_image_external : require\n"
      + "            precision mediump float;\n"
      + "            varying vec2 interp_tc;\n\n"
      + "            uniform samplerExternalOES oes_tex;\n"
      + "            uniform vec2 direction;\n"
      + "            uniform float kernel[kernelSize];\n\n"
      + "            void main() {\n"
      + "              vec4 color = vec4(0.0);\n"
      + "              int length = kernelSize / 2;\n"
      + "              for (int i = 0; i < kernelSize; ++i) {\n"
      + "                vec2 delta = float(i - length) * direction;\n"
      + "                color += texture2D(oes_tex, interp_tc + delta) * kernel[i];\n"
      + "              }\n"
      + "              gl_FragColor = vec4(color.rgb, 1.0);\n"
      + "            }";

  private static final String RGB = "precision mediump float;\n"
      + "            varying vec2 interp_tc;\n\n"
      + "            uniform sampler2D rgb_tex;\n"
      + "            uniform vec2 direction;\n"
      + "            uniform float kernel[kernelSize];\n\n"
      + "            void main() {\n"
      + "              vec4 color = vec4(0.0);\n"
      + "              int length = kernelSize / 2;\n"
      + "              for (int i = 0; i < kernelSize; ++i) {\n"
      + "                vec2 delta = float(i - length) * direction;\n"
      + "                color += texture2D(rgb_tex, interp_tc + delta) * kernel[i];\n"
      + "              }\n"
      + "              gl_FragColor = vec4(color.rgb, 1.0);\n"
      + "            }";

  /**
   * Each tap converts the three plane samples to RGB before weighting, so blurring happens on RGB
   * values.
   */
  private static final String YUV = "precision mediump float;\n"
      + "    varying vec2 interp_tc;\n\n"
      + "    uniform sampler2D y_tex;\n"
      + "    uniform sampler2D u_tex;\n"
      + "    uniform sampler2D v_tex;\n"
      + "    uniform vec2 direction;\n"
      + "    uniform float kernel[kernelSize];\n\n"
      + "    vec3 getColor(vec2 coord) {\n"
      + "        float y = texture2D(y_tex, coord).r;\n"
      + "        float u = texture2D(u_tex, coord).r - 0.5;\n"
      + "        float v = texture2D(v_tex, coord).r - 0.5;\n"
      + "        return vec3(y + 1.4 * v, y - 0.343 * u - 0.711 * v, y + 1.765 * u);\n"
      + "    }\n\n"
      + "    void main() {\n"
      + "        vec3 color = vec3(0.0);\n"
      + "        int length = kernelSize / 2;\n"
      + "        for (int i = 0; i < kernelSize; ++i) {\n"
      + "            vec2 delta = float(i - length) * direction;\n"
      + "            color += getColor(interp_tc + delta) * kernel[i];\n"
      + "        }\n"
      + "        gl_FragColor = vec4(color.rgb, 1.0);\n"
      + "    }";

  /**
   * String.replace swaps every occurrence in the shader source, both the array size and the loop
   * bounds, for the numeric size.
   */
  private static String KEY_KERNEL_SIZE = "kernelSize";

  /**
   * Weight at index z is exp(-d²/(2σ²))/sqrt(2πσ²), where d is the distance from the centre index,
   * so the array is symmetric. For radius 2 (size 5, σ 0.5) the weights are about 0.0003, 0.108,
   * 0.798, 0.108, 0.0003; they are not rescaled to sum to exactly 1.
   */
  private static float[] getGaussianKernel(float deviation, int kernelSize) {
    int iMax = kernelSize / 2;
    float twoVariance = 2 * deviation * deviation;
    double norm = Math.sqrt(twoVariance * Math.PI);
    float[] kernel = new float[kernelSize];
    for (int z = 0; z < kernelSize; z++) {
      int i = Math.abs(iMax - z);
      float k = (float) (Math.exp(-(i * i) / twoVariance) / norm);
      kernel[z] = k;
    }
    return kernel;
  }

  public static BlurShader oes(final float radius) {
    // Always odd, with one centre tap: radius 2.4 rounds to 2, giving 5 taps and a deviation of
    // 0.5.
    final int kernelSize = Math.round(radius) * 2 + 1;
    final FloatBuffer kernel = FloatBuffer.wrap(getGaussianKernel(kernelSize * 0.1f, kernelSize));
    final String fragmentShader = OES.replace(KEY_KERNEL_SIZE, Integer.toString(kernelSize));
    // Only this anonymous subclass's onInitialize knows the sampler names and kernel, so all
    // instances come from these factories.
    return new BlurShader(fragmentShader) {
      @Override
      protected void onInitialize(GlShader glShader) {
        GLES20.glUniform1i(glShader.getUniformLocation("oes_tex"), 0);
        GLES20.glUniform1fv(glShader.getUniformLocation("kernel"), kernelSize, kernel);
      }
    };
  }

  public static BlurShader rgb(final float radius) {
    final int kernelSize = Math.round(radius) * 2 + 1;
    final FloatBuffer kernel = FloatBuffer.wrap(getGaussianKernel(kernelSize * 0.1f, kernelSize));
    final String fragmentShader = RGB.replace(KEY_KERNEL_SIZE, Integer.toString(kernelSize));
    return new BlurShader(fragmentShader) {
      @Override
      protected void onInitialize(GlShader glShader) {
        GLES20.glUniform1i(glShader.getUniformLocation("rgb_tex"), 0);
        GLES20.glUniform1fv(glShader.getUniformLocation("kernel"), kernelSize, kernel);
      }
    };
  }

  public static BlurShader yuv(final float radius) {
    final int kernelSize = Math.round(radius) * 2 + 1;
    final FloatBuffer kernel = FloatBuffer.wrap(getGaussianKernel(kernelSize * 0.1f, kernelSize));
    final String fragmentShader = YUV.replace(KEY_KERNEL_SIZE, Integer.toString(kernelSize));
    return new BlurShader(fragmentShader) {
      @Override
      protected void onInitialize(GlShader glShader) {
        // Y, U and V are read from texture units 0, 1 and 2, which must match where the caller
        // binds the planes.
        GLES20.glUniform1i(glShader.getUniformLocation("y_tex"), 0);
        GLES20.glUniform1i(glShader.getUniformLocation("u_tex"), 1);
        GLES20.glUniform1i(glShader.getUniformLocation("v_tex"), 2);
        GLES20.glUniform1fv(glShader.getUniformLocation("kernel"), kernelSize, kernel);
      }
    };
  }

  /**
   * Sets a step of one texel along x, for example width 160 gives 0.00625; nothing is set while
   * the inner shader is null.
   */
  public void setHorizontalDirection(float width) {
    if (shader != null) {
      GLES20.glUniform2f(shader.getUniformLocation("direction"), 1 / width, 0);
    }
  }

  /**
   * Same as the horizontal case, along y, with step 1/height.
   */
  public void setVerticalDirection(float height) {
    if (shader != null) {
      GLES20.glUniform2f(shader.getUniformLocation("direction"), 0, 1 / height);
    }
  }

  /**
   * Private, so instances come only from the oes, rgb and yuv factories.
   */
  private BlurShader(String fragmentShader) {
    super(fragmentShader);
  }
}
