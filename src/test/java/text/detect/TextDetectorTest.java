/*
 * Checks TextDetector.isProbablyText on okio buffers: UTF-8 with multibyte characters, a newline
 * and a tab passes without being consumed, an empty buffer passes, and a zero byte fails.
 */
package text.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import okio.Buffer;
import org.junit.Test;

public class TextDetectorTest {

    @Test
    public void textIsTextAndControlBytesAreNot() {
        Buffer text = new Buffer().writeUtf8("{\"a\":\"\u00e9\u4e2d\"}\n\t");
        assertTrue(TextDetector.isProbablyText(text));
        // Ten ASCII bytes plus two for é and three for 中 make 15, so any byte read by the check
        // would show up here.
        assertEquals("the buffer is left unread", 15, text.size());
        assertTrue(TextDetector.isProbablyText(new Buffer()));
        assertFalse(TextDetector.isProbablyText(new Buffer().writeByte(0).writeUtf8("abc")));
        // A code point cut off at the end of the input is not text.
        assertFalse(TextDetector.isProbablyText(new Buffer().writeByte(0xe4)));
    }
}
