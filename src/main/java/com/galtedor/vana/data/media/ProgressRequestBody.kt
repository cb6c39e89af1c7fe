/*
 * Counts bytes as the wrapped body writes them through a forwarding sink and reports a percentage
 * after each chunk; content type and length come from the wrapped body.
 */
package com.galtedor.vana.data.media

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * Wraps an upload body and reports how much of it was written, as a percentage from 0 to 100.
 */
internal class ProgressRequestBody(
    private val body: RequestBody,
    private val emitter: (Float) -> Unit
) : RequestBody() {

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var written = 0L
        val countingSink = object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                // Skipped when the length is unknown (-1) or zero; for example, 2,500 of 10,000
                // bytes emits 25.0.
                if (total > 0) emitter(written * 100f / total)
            }
        }.buffer()
        body.writeTo(countingSink)
        // Pushes the bytes still buffered to the real sink, so the final chunk is counted and
        // reported.
        countingSink.flush()
    }
}
