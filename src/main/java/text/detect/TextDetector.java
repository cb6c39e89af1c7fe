/*
 * Guesses whether a buffer holds text by decoding up to 16 UTF-8 code points from its first 64
 * bytes and rejecting control characters that are not whitespace.
 */
package text.detect;

import java.io.EOFException;

import kotlin.ranges.RangesKt;

import okio.Buffer;

public final class TextDetector {

    public static final boolean isProbablyText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Copies at most 64 bytes, so the caller's buffer is not consumed; an empty buffer
            // returns true.
            long byteCount = RangesKt.coerceAtMost(buffer.size(), 64L);
            buffer.copyTo(prefix, 0L, byteCount);
            // Inspect up to 16 code points of the first 64 bytes
            int i = 0;
            for(int repeat = 16; i < repeat && !prefix.exhausted(); ++i) {
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }

            return true;
        } catch (EOFException e) {
            return false;
        }
    }
}
