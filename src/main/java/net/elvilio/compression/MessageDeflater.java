/*
 * Compresses one message at a time in place. The caller's buffer is drained through a raw-deflate
 * sink into an internal buffer, the suffix from DeflateTrailer is trimmed or a zero byte is added,
 * and the result is moved back into the same buffer. With noContextTakeover the Deflater is reset
 * before each message; otherwise its history carries across calls. close closes the sink.
 */
package net.elvilio.compression;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.Deflater;

import kotlin.io.CloseableKt;

import okio.Buffer;
import okio.ByteString;
import okio.DeflaterSink;

/**
 * An outgoing message compressor.
 * Use 'noContextTakeover' to tell whether we should reuse the Deflater
 * or not.
 */
public final class MessageDeflater implements Closeable {

    private final boolean noContextTakeover;
    private final Buffer deflatedBytes;
    private final Deflater deflater;
    private final DeflaterSink deflaterSink;

    public MessageDeflater(boolean noContextTakeover) {
        this.noContextTakeover = noContextTakeover;

        deflatedBytes = new Buffer();
        // Default compression level (-1) and nowrap=true, so the output is raw deflate with no
        // zlib header or checksum.
        deflater = new Deflater(-1, true);
        deflaterSink = new DeflaterSink(deflatedBytes, deflater);
    }

    private boolean endsWith(Buffer buffer, ByteString suffix) {
        return buffer.rangeEquals(buffer.size() - suffix.size(), suffix);
    }

    public void deflate(Buffer buffer) throws IOException {
        // Each call must start with an empty internal buffer; the final write below moves every
        // byte out, which keeps this true between calls.
        if (!(deflatedBytes.size() == 0L)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        } else {
            if (noContextTakeover) {
                deflater.reset();
            }

            deflaterSink.write(buffer, buffer.size());
            // Flushing pushes all pending compressed bytes for this message into deflatedBytes
            // before the suffix check.
            deflaterSink.flush();

            // Remove the 4 trailing octets from the output
            if (endsWith(deflatedBytes, DeflateTrailer.getEmptyTrailer())) {
                // Drops the last 4 of the 5 suffix bytes and keeps its leading byte; for example,
                // 20 bytes ending with the suffix become 16.
                long newSize = deflatedBytes.size() - 4;
                Buffer.UnsafeCursor cursor = deflatedBytes.readAndWriteUnsafe();
                Throwable thrown = null;
                try {
                    cursor.resizeBuffer(newSize);
                } catch (Throwable throwable) {
                    thrown = throwable;
                    throw throwable;
                } finally {
                    CloseableKt.closeFinally(cursor, thrown);
                }

            } else {
                // When output does not end with the suffix, a single zero byte is appended
                // instead.
                deflatedBytes.writeByte(0);
            }

            // Moves the whole result into the caller's buffer, which the sink write has already
            // drained, and leaves deflatedBytes empty.
            buffer.write(deflatedBytes, deflatedBytes.size());
        }
    }

    @Override
    public void close() throws IOException {
        deflaterSink.close();
    }
}
