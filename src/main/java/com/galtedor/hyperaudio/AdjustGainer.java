/*
 * Applies a gain to audio frames in a direct ByteBuffer. It hands the buffer and its current
 * position to a native routine, then turns the native int status into an ErrorCode.
 */
package com.galtedor.hyperaudio;

import java.nio.ByteBuffer;

public class AdjustGainer {

    public static final float GainForMute = -96f;

    public static ErrorCode adjustGain(ByteBuffer input, int frameCount, int channelCount, int sampleRate, float gain) {
        // A heap buffer is rejected here with NotDirectBuffer, before any native call.
        if (!input.isDirect()) {
            return ErrorCode.NotDirectBuffer;
        }
        int ret = nativeAdjustGain(input, input.position(), frameCount, channelCount, sampleRate, gain);
        return ErrorCode.fromInt(ret);
    }

    private static native int nativeAdjustGain(ByteBuffer input, int inOffset, int frameCount, int channelCount, int sampleRate, float gain);
}
