// Stand-in for SimpleShader of the company's WebRTC build (not served), worked out from its subclasses
// (BlurShader, BlurredRectDrawer): a GLES20 program of a full-screen quad with a texture matrix and the
// given fragment shader. prepare() builds it on first use (then onInitialize sets its own uniforms), binds it
// and sets the matrix.
package org.webrtc;

import java.nio.FloatBuffer;

public class SimpleShader {
  private static final String VERTEX_SHADER = "varying vec2 interp_tc;\n"
      + "attribute vec4 in_pos;\n"
      + "attribute vec4 in_tc;\n"
      + "uniform mat4 tex_mat;\n"
      + "void main() {\n"
      + "  gl_Position = in_pos;\n"
      + "  interp_tc = (tex_mat * in_tc).xy;\n"
      + "}\n";

  private static final FloatBuffer FULL_RECTANGLE_BUFFER =
      GlUtil.createFloatBuffer(new float[] {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f});
  private static final FloatBuffer FULL_RECTANGLE_TEXTURE_BUFFER =
      GlUtil.createFloatBuffer(new float[] {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f});

  private final String fragmentShader;
  protected GlShader shader;
  private int texMatrixLocation = -1;

  public SimpleShader(String fragmentShader) {
    this.fragmentShader = fragmentShader;
  }

  /** Sets the program's own uniforms once, right after it is built and bound. */
  protected void onInitialize(GlShader shader) {}

  public void prepare(float[] texMatrix) {
    if (shader == null) {
      shader = new GlShader(VERTEX_SHADER, fragmentShader);
      shader.useProgram();
      texMatrixLocation = shader.getUniformLocation("tex_mat");
      shader.setVertexAttribArray("in_pos", 2, FULL_RECTANGLE_BUFFER);
      shader.setVertexAttribArray("in_tc", 2, FULL_RECTANGLE_TEXTURE_BUFFER);
      onInitialize(shader);
    } else {
      shader.useProgram();
      shader.setVertexAttribArray("in_pos", 2, FULL_RECTANGLE_BUFFER);
      shader.setVertexAttribArray("in_tc", 2, FULL_RECTANGLE_TEXTURE_BUFFER);
    }
    android.opengl.GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
    GlUtil.checkNoGLES2Error("SimpleShader.prepare");
  }

  public void release() {
    if (shader != null) {
      shader.release();
      shader = null;
    }
  }
}
