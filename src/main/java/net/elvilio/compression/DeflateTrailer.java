/*
 * Holds one constant byte suffix, built once from hex, that MessageDeflater looks for at the end
 * of compressed output.
 */
package net.elvilio.compression;

import okio.ByteString;

public final class DeflateTrailer {
    private static final ByteString emptyTrailer;

    public static final ByteString getEmptyTrailer() {
        return emptyTrailer;
    }

    static {
        emptyTrailer = ByteString.decodeHex("000000ffff");
    }
}
