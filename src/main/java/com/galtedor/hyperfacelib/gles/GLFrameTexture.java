package com.galtedor.hyperfacelib.gles;

import android.opengl.GLES20;

/**
 * An RGBA 2D texture of a fixed size attached to its own framebuffer, so it can be rendered into
 * and then sampled. Depth and stencil renderbuffers are attached only when asked for. GL objects
 * exist between initialize() and release(), which must run on the same GL context.
 */
public class GLFrameTexture {

    private final int width;
    private final int height;
    private final boolean useDepth;
    private final boolean useStencil;

    private int textureId;
    private int framebufferId;
    private int depthRenderbufferId;
    private int stencilRenderbufferId;

    public GLFrameTexture(int width, int height, boolean useDepth, boolean useStencil) {
        this.width = width;
        this.height = height;
        this.useDepth = useDepth;
        this.useStencil = useStencil;
    }

    /**
     * Creates the texture, framebuffer and requested renderbuffers. Returns false when the
     * framebuffer is not complete; the caller then calls release().
     */
    public boolean initialize() {
        int[] ids = new int[1];

        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glGenFramebuffers(1, ids, 0);
        framebufferId = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);

        if (useDepth) {
            GLES20.glGenRenderbuffers(1, ids, 0);
            depthRenderbufferId = ids[0];
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthRenderbufferId);
            GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
            GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT,
                    GLES20.GL_RENDERBUFFER, depthRenderbufferId);
        }
        if (useStencil) {
            GLES20.glGenRenderbuffers(1, ids, 0);
            stencilRenderbufferId = ids[0];
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, stencilRenderbufferId);
            GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_STENCIL_INDEX8, width, height);
            GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_STENCIL_ATTACHMENT,
                    GLES20.GL_RENDERBUFFER, stencilRenderbufferId);
        }
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);

        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        return textureId != 0 && framebufferId != 0 && status == GLES20.GL_FRAMEBUFFER_COMPLETE;
    }

    /**
     * Deletes whatever GL objects exist; safe to call more than once.
     */
    public void release() {
        if (framebufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            framebufferId = 0;
        }
        if (depthRenderbufferId != 0) {
            GLES20.glDeleteRenderbuffers(1, new int[]{depthRenderbufferId}, 0);
            depthRenderbufferId = 0;
        }
        if (stencilRenderbufferId != 0) {
            GLES20.glDeleteRenderbuffers(1, new int[]{stencilRenderbufferId}, 0);
            stencilRenderbufferId = 0;
        }
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }

    /*package*/ int getFramebufferId() {
        return framebufferId;
    }

    /*package*/ int getHeight() {
        return height;
    }

    public int getTextureId() {
        return textureId;
    }

    /*package*/ int getWidth() {
        return width;
    }
}
