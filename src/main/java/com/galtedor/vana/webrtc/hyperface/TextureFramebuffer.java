/*
 * Creates a GL texture of the given size and attaches it to a new framebuffer object, so rendering
 * into the framebuffer fills the texture. The constructor needs a thread with a current GLES
 * context, and the two ids it keeps are exposed through the getters.
 */
package com.galtedor.vana.webrtc.hyperface;

import android.opengl.GLES20;

import org.webrtc.GlUtil;

public final class TextureFramebuffer {
   private final int framebufferId;
   private final int textureId;

   public TextureFramebuffer(int width, int height) {
      int[] textures = new int[1];
      // The texture is generated and bound first, so the following glTexParameteri calls and the
      // later glTexImage2D apply to it.
      GLES20.glGenTextures(1, textures, 0);
      this.textureId = textures[0];
      GLES20.glBindTexture(3553, this.textureId);
      GLES20.glTexParameteri(3553, 10241, 9729);
      GLES20.glTexParameteri(3553, 10240, 9729);
      GLES20.glTexParameteri(3553, 10242, 33071);
      GLES20.glTexParameteri(3553, 10243, 33071);
      // Throws if GL reported an error during texture setup, before any framebuffer has been
      // created.
      GlUtil.checkNoGLES2Error("generateTexture");
      int[] framebuffers = new int[1];
      GLES20.glGenFramebuffers(1, framebuffers, 0);
      this.framebufferId = framebuffers[0];
      GLES20.glBindFramebuffer(36160, this.framebufferId);
      // Storage is allocated with null data, so the texture has the requested width and height but
      // undefined contents until something is drawn into it.
      GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
      GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.textureId, 0);
      // An incomplete framebuffer aborts construction. The generated texture and framebuffer ids
      // are deleted on this path.
      if (GLES20.glCheckFramebufferStatus(36160) != 36053) {
         GLES20.glDeleteFramebuffers(1, framebuffers, 0);
         GLES20.glDeleteTextures(1, textures, 0);
         throw new RuntimeException("failed to create gl frame buffer object");
      } else {
         // On success, both objects are unbound, so later GL code does not draw into this
         // framebuffer by accident.
         GLES20.glBindTexture(3553, 0);
         GLES20.glBindFramebuffer(36160, 0);
      }
   }

   public final int getFramebufferId() {
      return this.framebufferId;
   }

   public final int getTextureId() {
      return this.textureId;
   }
}
