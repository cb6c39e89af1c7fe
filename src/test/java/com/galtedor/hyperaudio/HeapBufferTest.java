/*
 * Checks the Java-side guards of the audio helpers. Each helper is handed a heap ByteBuffer and
 * must answer NotDirectBuffer. It also checks that every ErrorCode maps back from its integer id.
 */
package com.galtedor.hyperaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;
import org.junit.Test;

/** The Java-side checks of the audio helpers; their work is native code, which does not load here. */
public class HeapBufferTest {

    @Test
    public void heapBuffersAreRefusedBeforeNativeCode() {
        ByteBuffer heap = ByteBuffer.allocate(64);
        assertEquals(ErrorCode.NotDirectBuffer, AdjustGainer.adjustGain(heap, 8, 2, 48000, AdjustGainer.GainForMute));
        // Only the second buffer is on the heap here, so the refusal must also come when just one
        // of the two buffers is not direct.
        assertEquals(ErrorCode.NotDirectBuffer, Mixer.mix(ByteBuffer.allocateDirect(64), heap, 8, 2, 48000, 1f, 1f));
        assertEquals(ErrorCode.NotDirectBuffer, Muter.mute(heap, 8, 2));
        Resampler.ResampleResult result = Resampler.resample(heap, 48000, 16000, 2, 8, 8);
        assertEquals(ErrorCode.NotDirectBuffer, result.errorCode);
        // A refused resample carries no output buffer, only its error code.
        assertNull(result.result);
    }

    @Test
    public void errorCodesMapFromTheirIds() {
        for (ErrorCode code : ErrorCode.values()) {
            assertEquals(code, ErrorCode.fromInt(code.getValue()));
        }
        // An id that no code carries, 99 here, gives null rather than a code.
        assertNull(ErrorCode.fromInt(99));
    }
}
