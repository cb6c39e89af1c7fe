/*
 * Round-trips text through MessageDeflater and MessageInflater in the same okio Buffer, once for
 * each value of the context-takeover flag, and also pins the trailer bytes and expects bad input
 * to fail. Each deflater and inflater pair handles two messages in order before it is closed, so
 * the second message runs against whatever state the pair kept from the first.
 */
package net.elvilio.compression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import okio.Buffer;
import okio.ByteString;
import org.junit.Test;

public class MessageDeflaterTest {

    @Test
    public void deflatedMessagesInflateBackWithAndWithoutContextTakeover() throws Exception {
        for (boolean noContextTakeover : new boolean[] {true, false}) {
            MessageDeflater deflater = new MessageDeflater(noContextTakeover);
            MessageInflater inflater = new MessageInflater(noContextTakeover);
            for (String text : new String[] {"hello hello hello hello", "second message, hello"}) {
                Buffer buffer = new Buffer().writeUtf8(text);
                deflater.deflate(buffer);
                // The empty-block trailer is stripped from the wire form.
                assertFalse(buffer.rangeEquals(buffer.size() - 4, DeflateTrailer.getEmptyTrailer().substring(0, 4)));
                inflater.inflate(buffer);
                assertEquals(text, buffer.readUtf8());
            }
            deflater.close();
            inflater.close();
        }
    }

    @Test
    public void trailerIsTheEmptyStoredBlock() {
        // The first four of these five bytes are the sequence the round-trip test requires to be
        // absent from the end of each deflated message.
        assertEquals(ByteString.of((byte) 0, (byte) 0, (byte) 0, (byte) 0xff, (byte) 0xff), DeflateTrailer.getEmptyTrailer());
    }

    @Test
    public void inflatingGarbageFails() {
        MessageInflater inflater = new MessageInflater(true);
        Buffer garbage = new Buffer().write(new byte[] {(byte) 0xff, (byte) 0xff, (byte) 0xff, 0x12});
        assertThrows(java.io.IOException.class, () -> inflater.inflate(garbage));
    }
}
