/*
 * Mutes audio frames in a direct buffer through a native routine and returns the mapped status.
 */
package com.galtedor.hyperaudio;

import java.nio.ByteBuffer;

public class Muter {

    public static ErrorCode mute(ByteBuffer input, int frameCount, int channelCount) {
        if (!input.isDirect()) {
            return ErrorCode.NotDirectBuffer;
        }
        // The channel count is passed along, but no sample rate is.
        int ret = nativeMute(input, input.position(), frameCount, channelCount);
        return ErrorCode.fromInt(ret);
    }

    private static native int nativeMute(ByteBuffer input, int inOffset, int frameCount, int channelCount);
}
