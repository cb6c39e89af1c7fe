/*
 * Wraps a native render target of a given width and height and reads its RGB output back as YUV
 * into a direct ByteBuffer. The constructor, convertRGBToYUV, setWidthHeight and dispose first
 * check, through HyperfaceContext.isValidGLContext, that they run on the attached GL context.
 * Usual order: construct, optionally setWidthHeight, then convertRGBToYUV, then getOutputBuffer;
 * dispose releases the native object.
 */
package com.galtedor.hyperfacelib;

import java.nio.ByteBuffer;

public class HyperfaceRenderHelper {
    private long handle;
    private ByteBuffer outputBuffer;
    private HyperfaceContext context;
    /**
     * Cached result of nativeCalcBufferSize; 0 means either not computed yet or reset by
     * setWidthHeight.
     */
    private int calcedBufferSize;

    public HyperfaceRenderHelper(HyperfaceContext context, int width, int height) {
        if (!context.isValidGLContext()) {
            throw new IllegalThreadStateException("HyperfaceRenderHelper create has to be called on the same thread as HyperfaceContext.attachCurrentGLThread()");
        }
        this.calcedBufferSize = 0;
        handle = nativeCreate(width, height);
        this.context = context;
    }

    public int calcBufferSize() {
        if (calcedBufferSize <= 0 ) {
            calcedBufferSize = nativeCalcBufferSize(handle);
        }
        return calcedBufferSize;
    }

    public boolean convertRGBToYUV(int format) {
        // A disposed helper has handle 0, so conversion returns false instead of calling native
        // code.
        if (handle == 0) {
            return false;
        }
        if (!context.isValidGLContext()) {
            throw new IllegalThreadStateException("HyperfaceRenderHelper.convertRGBToYUV() has to be called on the same thread as HyperfaceContext.attachCurrentGLThread()");
        }
        // The buffer is kept while it is large enough and is only replaced by a bigger one, so
        // shrinking the size keeps reusing the old, larger buffer.
        if (outputBuffer == null || outputBuffer.capacity() < calcBufferSize()) {
            outputBuffer = ByteBuffer.allocateDirect(calcBufferSize());
        }
        return nativeConvertRGBToYUV(handle, outputBuffer, format);
    }

    public void dispose() {
        if (!context.isValidGLContext()) {
            throw new IllegalThreadStateException("HyperfaceRenderHelper.dispose() has to be called on the same thread as HyperfaceContext.attachCurrentGLThread()");
        }
        nativeDelete(handle);
        handle = 0;
    }

    /**
     * convertRGBToYUV를 실행하지 않고 getOutputBuffer를 하는 경우 IllegalThreadStateException 발생
     */
    public ByteBuffer getOutputBuffer() {
        // Returns the buffer used by the last conversion; before any convertRGBToYUV call the
        // field is null, so this throws.
        if (outputBuffer != null && outputBuffer.capacity() > 0) {
            return outputBuffer;
        }
        throw new IllegalThreadStateException("HyperfaceRenderHelper.getOutputBuffer() couldn't get result");
    }

    public void setWidthHeight(int width, int height) {
        if (handle == 0) {
            throw new IllegalStateException("HyperfaceRenderHelper setWidthHeight lost its handle");
        }
        if (!context.isValidGLContext()) {
            throw new IllegalThreadStateException("HyperfaceRenderHelper setWidthHeight has to be called on the same thread as HyperfaceContext.attachCurrentGLThread()");
        }
        boolean succeed = nativeSetWidthHeight(handle, width, height);
        if (!succeed) {
            throw new IllegalStateException("HyperfaceRenderHelper setWidthHeight might not allocate framebuffer");
        }
        // Makes calcBufferSize query native code again, so the next conversion can grow the buffer
        // to fit the new dimensions.
        calcedBufferSize = 0; // reset
    }

    private static native int nativeCalcBufferSize(long handle);
    private static native boolean nativeConvertRGBToYUV(long handle, ByteBuffer byteBuffer, int format);
    private static native long nativeCreate(int width, int height);
    private static native void nativeDelete(long handle);
    private static native boolean nativeSetWidthHeight(long handle, int width, int height);
}
