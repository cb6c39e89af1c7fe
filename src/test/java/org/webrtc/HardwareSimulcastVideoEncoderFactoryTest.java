/*
 * Wraps an anonymous VideoEncoderFactory that lists a VP8 and an H264 codec in
 * HardwareSimulcastVideoEncoderFactory, then checks the codec list the wrapper reports and the
 * encoder it creates. The encoder must be a HardwareSimulcastVideoEncoder that reports hardware
 * and holds the very factory and codec info it was given.
 */
package org.webrtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import org.junit.Test;

/** The simulcast factory offers the wrapped factory's codecs and wraps each encoder for the native side. */
public class HardwareSimulcastVideoEncoderFactoryTest {

    @Test
    public void offersTheWrappedCodecsAndHandsTheFactoryAndCodecToTheEncoder() {
        final VideoCodecInfo[] codecs = {
                new VideoCodecInfo("VP8", Collections.<String, String>emptyMap()),
                new VideoCodecInfo("H264", Collections.singletonMap("profile-level-id", "42e01f"))};
        VideoEncoderFactory hardware = new VideoEncoderFactory() {
            @Override
            public VideoEncoder createEncoder(VideoCodecInfo info) {
                return null;
            }

            @Override
            public VideoCodecInfo[] getSupportedCodecs() {
                return codecs;
            }
        };
        HardwareSimulcastVideoEncoderFactory factory = new HardwareSimulcastVideoEncoderFactory(hardware);

        assertArrayEquals(codecs, factory.getSupportedCodecs());
        // The H264 entry, which carries a profile-level-id parameter, is passed so that the test
        // can check the same object comes back from getVideoCodecInfo.
        HardwareSimulcastVideoEncoder encoder = (HardwareSimulcastVideoEncoder) factory.createEncoder(codecs[1]);
        assertTrue(encoder.isHardwareEncoder());
        assertSame(hardware, encoder.getEncoderFactory());
        assertSame(codecs[1], encoder.getVideoCodecInfo());
    }
}
