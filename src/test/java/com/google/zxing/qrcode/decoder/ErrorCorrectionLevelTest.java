/*
 * Checks that every ErrorCorrectionLevel survives a round trip through getBits and forBits, and
 * that forBits refuses the values 4 and -1 with an IllegalArgumentException.
 */
package com.google.zxing.qrcode.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ErrorCorrectionLevelTest {

    @Test
    public void bitsRoundTripAndOutOfRangeIsRefused() {
        for (ErrorCorrectionLevel level : ErrorCorrectionLevel.values()) {
            assertEquals(level, ErrorCorrectionLevel.forBits(level.getBits()));
        }
        assertThrows(IllegalArgumentException.class, () -> ErrorCorrectionLevel.forBits(4));
        assertThrows(IllegalArgumentException.class, () -> ErrorCorrectionLevel.forBits(-1));
    }
}
