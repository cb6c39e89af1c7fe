// Stand-in for WebRTC's GlUtil (no native WebRTC library here): small GLES20 helpers. Only code running on a
// GL thread calls them; the stand-in WebRTC itself draws nothing.
package org.webrtc;

import android.opengl.GLES20;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Errors surface as exceptions: checkNoGLES2Error() throws GlOutOfMemoryException for
 * GL_OUT_OF_MEMORY and GLException for any other error, and generateTexture() leaves the new
 * texture bound to its target.
 */
public class GlUtil {
  private GlUtil() {}

  public static class GlOutOfMemoryException extends GLException {
    public GlOutOfMemoryException(String message) {
      super(message);
    }
  }

  public static class GLException extends RuntimeException {
    public GLException(String message) {
      super(message);
    }
  }

  public static void checkNoGLES2Error(String msg) {
    int error = GLES20.glGetError();
    if (error != GLES20.GL_NO_ERROR) {
      throw error == GLES20.GL_OUT_OF_MEMORY
          ? new GlOutOfMemoryException(msg)
          : new GLException(msg + ": GLES20 error: " + error);
    }
  }

  public static FloatBuffer createFloatBuffer(float[] coords) {
    ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
    bb.order(ByteOrder.nativeOrder());
    FloatBuffer fb = bb.asFloatBuffer();
    fb.put(coords);
    fb.position(0);
    return fb;
  }

  public static int generateTexture(int target) {
    final int[] textureArray = new int[1];
    GLES20.glGenTextures(1, textureArray, 0);
    final int textureId = textureArray[0];
    GLES20.glBindTexture(target, textureId);
    GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    checkNoGLES2Error("generateTexture");
    return textureId;
  }
}
