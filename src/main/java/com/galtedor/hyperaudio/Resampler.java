/*
 * Wraps a native resampler whose address is kept in nativeJNIResampler. The constructor creates
 * the native object, doResample uses it, and dispose releases it and zeros the address so later
 * calls fail fast. The deprecated static resample needs no instance: native code returns a
 * ResampleResultImpl, which is repacked into the public ResampleResult. createByteBuffer lets
 * native code allocate direct buffers from Java.
 */
package com.galtedor.hyperaudio;

import java.nio.ByteBuffer;

import org.webrtc.CalledByNative;

public class Resampler {

    /**
     * Public result pair. errorCode can be null when the native status has no matching ErrorCode.
     */
    public static class ResampleResult {
        public ErrorCode errorCode;
        public ByteBuffer result;

        private ResampleResult(ErrorCode errorCode, ByteBuffer result) {
            this.errorCode = errorCode;
            this.result = result;
        }
    }


    /**
     * Native object address; 0 means creation failed or dispose has already run.
     */
    private long nativeJNIResampler;

    public Resampler() {
        this.nativeJNIResampler = nativeCreate();
        // A zero address from nativeCreate means nothing was created, so construction aborts
        // rather than leave an unusable instance.
        if (this.nativeJNIResampler == 0) {
            throw new IllegalArgumentException("failed to create native Resampler!");
        }
    }

    /**
     * Called at the start of doResample so that use after dispose throws instead of passing a zero
     * address to native code.
     */
    private void checkNativeObjectExists() {
        if (nativeJNIResampler == 0) {
            throw new IllegalStateException("Resampler has been disposed");
        }
    }

    @CalledByNative
    private static ByteBuffer createByteBuffer(int size) {
        // The buffer is allocated direct, in line with the isDirect checks every entry point
        // applies to its inputs.
        return ByteBuffer.allocateDirect(size);
    }


    @Deprecated
    public static ResampleResult resample(
            ByteBuffer input,
            int inSampleRate, int outSampleRate,
            int channelCount, int inputFrameCount, int outputFrameCount
    ) {
        // A heap input returns NotDirectBuffer with a null result buffer.
        if (!input.isDirect()) {
            return new ResampleResult(ErrorCode.NotDirectBuffer, null);
        }
        // Input and output frame counts are both given here, and the input position serves as the
        // start offset.
        ResampleResultImpl result = nativeResampleStatic(input, input.position(), inSampleRate, outSampleRate, channelCount, inputFrameCount, outputFrameCount);
        return new ResampleResult(ErrorCode.fromInt(result.errorCode), result.result);
    }

    public void dispose() {
        // The zero check makes dispose safe to call again: a second call does nothing.
        if (nativeJNIResampler != 0) {
            nativeRelease(nativeJNIResampler);
            // Zeroing the address makes checkNativeObjectExists throw on any later doResample.
            nativeJNIResampler = 0;
        }
    }

    public ErrorCode doResample(
            ByteBuffer input, ByteBuffer output,
            int inSampleRate, int outSampleRate,
            int channelCount, int outputFrameCount
    ) {
        // Runs before the buffer checks, so a disposed resampler throws IllegalStateException even
        // when it is given heap buffers.
        checkNativeObjectExists();
        if (!input.isDirect() || !output.isDirect()) {
            return ErrorCode.NotDirectBuffer;
        }

        // The caller supplies the output buffer, and each buffer's position is its offset; only
        // the output frame count is passed.
        int result = nativeResample(nativeJNIResampler, input, input.position(), output, output.position(),
                inSampleRate, outSampleRate, channelCount, outputFrameCount);

        return ErrorCode.fromInt(result);
    }

    private static native long nativeCreate();

    private static native void nativeRelease(long resampler);

    private static native int nativeResample(
            long resampler,
            ByteBuffer input,  int inOffset,
            ByteBuffer output, int outOffset,
            int inSampleRate, int outSampleRate,
            int channelCount, int outputFrameCount
    );

    private static native ResampleResultImpl nativeResampleStatic(
            ByteBuffer input,
            int inOffset,
            int inSampleRate,
            int outSampleRate,
            int channelCount,
            int inputFrameCount,
            int outputFrameCount
    );

}
