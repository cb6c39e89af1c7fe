/*
 * Decompresses one message at a time in place. The caller's compressed bytes are moved into an
 * internal queue with four trailer bytes appended, then inflated back into the same buffer until
 * the Inflater has consumed every queued byte. With noContextTakeover the Inflater is reset first;
 * otherwise its history carries across calls.
 */
package net.elvilio.compression;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.Inflater;

import okio.Buffer;
import okio.InflaterSource;

/**
 * An incoming message decompressor.
 * Use 'noContextTakeover' to tell whether we should reuse the Inflater
 * or not.
 */
public final class MessageInflater implements Closeable {

    private final boolean noContextTakeover;
    private final Buffer inflatedBytes;
    private final Inflater inflater;
    private final InflaterSource inflaterSource;


    public MessageInflater(boolean noContextTakeover) {
        this.noContextTakeover = noContextTakeover;

        inflatedBytes = new Buffer();
        // nowrap=true, so input is read as raw deflate with no zlib header.
        inflater = new Inflater(true);
        inflaterSource = new InflaterSource(inflatedBytes, inflater);
    }

    public void inflate(Buffer buffer) throws IOException {
        // The input queue must be empty on entry; the loop below consumes it fully.
        if (!(inflatedBytes.size() == 0L)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        } else {
            if (noContextTakeover) {
                inflater.reset();
            }

            // Append the 0xffff trailer to the input
            inflatedBytes.writeAll(buffer);
            // writeInt writes four big-endian bytes, 00 00 FF FF.
            inflatedBytes.writeInt(65535);

            // Target for the Inflater's running input count: for example, 100 bytes read before
            // plus 30 queued gives 130.
            long inflatedBytesRead = inflater.getBytesRead() + inflatedBytes.size();

            do {
                // Inflated output goes into the caller's buffer, which writeAll emptied above.
                inflaterSource.readOrInflate(buffer, Long.MAX_VALUE);
            } while (inflater.getBytesRead() < inflatedBytesRead);

        }
    }


    @Override
    public void close() throws IOException {
        inflaterSource.close();
    }

}
