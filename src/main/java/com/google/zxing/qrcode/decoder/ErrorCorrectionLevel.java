package com.google.zxing.qrcode.decoder;

/**
 * This enum encapsulates the four error correction levels.
 *
 */
public enum ErrorCorrectionLevel {

    L(0x01),
    M(0x00),
    Q(0x03),
    H(0x02);

    private final int bits;

    private ErrorCorrectionLevel(int bits) {
        this.bits = bits;
    }

    /**
     * @return int containing the two bits encoding this error correction level
     */
    public int getBits() {
        return bits;
    }

    /**
     * @param bits int containing the two bits encoding error correction level
     * @return {@link ErrorCorrectionLevel} representing the encoded error correction level
     */
    public static ErrorCorrectionLevel forBits(int bits) {
        // Only 0..3 are valid; anything else, including negatives, throws rather than indexing out
        // of bounds.
        if (bits < 0 || bits >= FOR_BITS.length) {
            throw new IllegalArgumentException();
        }
        return FOR_BITS[bits];
    }

    /**
     * Indexed by the two-bit wire value, so FOR_BITS[b].getBits() == b; e.g. forBits(2) returns H,
     * whose bits are 0x02.
     */
    private static final ErrorCorrectionLevel[] FOR_BITS = {M, L, H, Q};
}
