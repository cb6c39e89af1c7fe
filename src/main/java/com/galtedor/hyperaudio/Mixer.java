/*
 * Mixes one direct audio buffer into another through a native routine, applying a separate volume
 * to each side. The native int status comes back as an ErrorCode.
 */
package com.galtedor.hyperaudio;

import java.nio.ByteBuffer;

public class Mixer {

    public static ErrorCode mix(
            ByteBuffer dst,
            ByteBuffer src,
            int frameCount,
            int channelCount,
            int sampleRate,
            float dstVolume,
            float srcVolume
    ) {
        // Both buffers must be direct; if either is a heap buffer, the call returns
        // NotDirectBuffer and no native work runs.
        if (!dst.isDirect() || !src.isDirect()) {
            return ErrorCode.NotDirectBuffer;
        }
        // Each buffer passes its own position as its offset, so dst and src can start at different
        // points in their buffers.
        int ret = nativeMix(dst, dst.position(), src, src.position(), frameCount, channelCount, sampleRate, dstVolume, srcVolume);
        return ErrorCode.fromInt(ret);
    }

    private static native int nativeMix(
            ByteBuffer dst, int dstOffset,
            ByteBuffer src, int srcOffset,
            int frameCount,
            int channelCount,
            int sampleRate,
            float dstVolume,
            float srcVolume
    );
}
