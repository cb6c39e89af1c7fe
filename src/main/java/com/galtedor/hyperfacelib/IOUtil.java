/*
 * Package-private stream helpers: one closes a stream and ignores any failure, the other drains an
 * input stream into a byte array.
 */
package com.galtedor.hyperfacelib;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/*package*/ class IOUtil {

    /*package*/ static void closeQuietly(Closeable closeable) {
        // A null stream is accepted so callers can close in a finally block even when opening
        // failed.
        if (closeable == null)
            return;

        try {
            closeable.close();
        } catch (IOException e) {
            // ignore
        }
    }

    /*package*/ static byte[] toByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int offset = 0;
        byte[] buffer = new byte[16 * 1024];

        while(true) {
            // Reads chunks of up to 16 KB into the start of the buffer until read returns -1, so a
            // 40 KB asset may arrive as 16, 16 and 8 KB.
            int len = inputStream.read(buffer, offset, buffer.length);
            if (len == -1)
                break;

            byteArrayOutputStream.write(buffer, offset, len);
        }
        byteArrayOutputStream.flush();
        return byteArrayOutputStream.toByteArray();
    }
}
