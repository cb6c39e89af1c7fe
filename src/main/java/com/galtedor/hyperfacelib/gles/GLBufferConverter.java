/*
 * Builds one shader program lazily on the first read or write and keeps it, with its attribute and
 * uniform locations, until release(). Reads also create one offscreen GLFrameTexture and writes
 * create one upload texture, each made once and reused. Both public transfers go through draw(),
 * which binds the target framebuffer, sets viewport, uniforms and quad, draws, then unbinds. If
 * the program or read target cannot be built, the call returns without touching the buffer and the
 * next call tries again.
 */
package com.galtedor.hyperfacelib.gles;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Moves images of a fixed size between GL textures and RGBA byte buffers (4 bytes per pixel,
 * rows in glReadPixels order). Each transfer draws a full-screen quad whose texture coordinates
 * are transformed by a 4x4 matrix about the image centre, so a rotation applied when reading can
 * be undone with its inverse when writing back. Must be created, used and released on one GL
 * context.
 */
public class GLBufferConverter {

    /**
     * Texture coordinates are moved so the image centre is the origin, multiplied by uTexMatrix,
     * then moved back. With a matrix sending (x, y) to (-y, x), corner (0,0) becomes (-0.5,-0.5),
     * maps to (0.5,-0.5) and lands at (1,0). The flip mirrors vertically after the transform.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "uniform float uFlip;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vec2 tc = (uTexMatrix * vec4(aTexCoord - 0.5, 0.0, 1.0)).xy + 0.5;\n"
            + "  if (uFlip > 0.5) tc.y = 1.0 - tc.y;\n"
            + "  vTexCoord = tc;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";

    /**
     * A four-vertex strip spanning clip space from -1 to 1, so every pixel of the viewport is
     * drawn.
     */
    private static final float[] QUAD_POSITIONS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Same vertex order as QUAD_POSITIONS. Texture row 0 lands at the bottom of the target, which
     * is the first row glReadPixels returns, so an identity transform keeps buffer row order on
     * both reads and writes.
     */
    private static final float[] QUAD_TEX_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Size of every RGBA buffer and of the read target; writes draw at the target's own size
     * instead.
     */
    private final int width;
    private final int height;
    /**
     * Direct, native-order buffers, as client-side vertex arrays need, built once per converter.
     */
    private final FloatBuffer positions = createFloatBuffer(QUAD_POSITIONS);
    private final FloatBuffer texCoords = createFloatBuffer(QUAD_TEX_COORDS);

    /**
     * Zero means not built yet, which prepareProgram uses as its flag.
     */
    private int program;
    private int positionLocation;
    private int texCoordLocation;
    private int texMatrixLocation;
    private int flipLocation;
    private int textureLocation;

    /** Render target that readTextureToRgbaBuffer draws into before reading the pixels back. */
    private GLFrameTexture readTarget;
    /** Texture that writeRgbaBufferToTexture uploads the buffer into before drawing it. */
    private int uploadTextureId;

    public GLBufferConverter(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Draws the texture through the transform (and a vertical flip when asked) at this
     * converter's size and reads the result into rgbaBuffer, which must hold width * height * 4
     * bytes.
     */
    public void readTextureToRgbaBuffer(int textureId, boolean flip, ByteBuffer rgbaBuffer, float[] transform) {
        // Without a program nothing is drawn and the buffer keeps its old contents.
        if (!prepareProgram()) {
            return;
        }
        // Created once at width x height with no depth or stencil. If the framebuffer is
        // incomplete it is released and nulled, so the next call retries.
        if (readTarget == null) {
            readTarget = new GLFrameTexture(width, height, false, false);
            if (!readTarget.initialize()) {
                readTarget.release();
                readTarget = null;
                return;
            }
        }

        draw(textureId, readTarget.getFramebufferId(), width, height, flip, transform);

        // draw() leaves framebuffer 0 bound, so the read target is bound again before reading.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, readTarget.getFramebufferId());
        // Pixels are written from the buffer's current position, hence the rewind. For example,
        // 640x480 needs 640 * 480 * 4 = 1,228,800 bytes.
        rgbaBuffer.rewind();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgbaBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        rgbaBuffer.rewind();
    }

    /**
     * Deletes the program, the upload texture and the read target; safe to call more than once.
     */
    public void release() {
        // Each id is zeroed after deletion, which makes a repeated call do nothing.
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        if (uploadTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{uploadTextureId}, 0);
            uploadTextureId = 0;
        }
        if (readTarget != null) {
            readTarget.release();
            readTarget = null;
        }
    }

    /**
     * Uploads rgbaBuffer (width * height * 4 bytes) and draws it through the transform into the
     * target's framebuffer, filling the whole target.
     */
    public void writeRgbaBufferToTexture(ByteBuffer rgbaBuffer, GLFrameTexture target, float[] transform) {
        if (!prepareProgram()) {
            return;
        }
        // Generated and configured only once; later writes just rebind it.
        if (uploadTextureId == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            uploadTextureId = ids[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, uploadTextureId);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, uploadTextureId);
        }
        rgbaBuffer.rewind();
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // The texture image is redefined at width x height on each call, so the buffer must hold
        // width * height * 4 bytes from position 0.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgbaBuffer);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        rgbaBuffer.rewind();

        // Writes never flip; any mirroring must come from transform. The viewport uses the
        // target's size, so a differently sized target gets the image stretched.
        draw(uploadTextureId, target.getFramebufferId(), target.getWidth(), target.getHeight(), false, transform);
    }

    /**
     * Afterwards framebuffer 0 is bound, no program is in use, no 2D texture is bound on unit 0
     * and both attribute arrays are disabled.
     */
    private void draw(int textureId, int framebufferId, int targetWidth, int targetHeight,
                      boolean flip, float[] transform) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glViewport(0, 0, targetWidth, targetHeight);
        GLES20.glUseProgram(program);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);
        // transform needs at least 16 floats, read column by column because transpose is false.
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, transform, 0);
        GLES20.glUniform1f(flipLocation, flip ? 1.0f : 0.0f);

        // Reset because the attribute pointer reads from the buffer's current position.
        positions.position(0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, positions);
        texCoords.position(0);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Builds the program on first use; false if it cannot be compiled or linked (retried next
     * time).
     */
    private boolean prepareProgram() {
        if (program != 0) {
            return true;
        }

        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        // Deleting shader 0 is ignored by GL, so both are deleted even when only one compiled.
        if (vertexShader == 0 || fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            return false;
        }

        int newProgram = GLES20.glCreateProgram();
        if (newProgram == 0) {
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            return false;
        }
        GLES20.glAttachShader(newProgram, vertexShader);
        GLES20.glAttachShader(newProgram, fragmentShader);
        GLES20.glLinkProgram(newProgram);
        // The program keeps the shaders alive while attached.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        int[] status = new int[1];
        GLES20.glGetProgramiv(newProgram, GLES20.GL_LINK_STATUS, status, 0);
        // Deleting the failed program also frees the shaders already flagged for deletion.
        if (status[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteProgram(newProgram);
            return false;
        }

        program = newProgram;
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");
        texMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix");
        flipLocation = GLES20.glGetUniformLocation(program, "uFlip");
        textureLocation = GLES20.glGetUniformLocation(program, "uTexture");
        return true;
    }

    /**
     * Returns 0 on creation or compile failure, deleting the shader in the latter case, so callers
     * test only for 0.
     */
    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Allocates 4 bytes per float and resets the position so the buffer is read from the start.
     */
    private static FloatBuffer createFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }
}
