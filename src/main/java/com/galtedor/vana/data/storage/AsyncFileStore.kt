package com.galtedor.vana.data.storage

import android.content.Context
import com.google.gson.Gson
import com.galtedor.vana.data.FileRepository
import com.galtedor.vana.data.common.dto.Timestamped
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.Executors
import java.util.concurrent.Future

abstract class AsyncFileStore<T : Timestamped>(
        private val context: Context,
        private val gson: Gson,
        private val type: Class<T>
) : FileRepository<T> {
    /**
     * A single thread serialises saves, so writes to the same file never run concurrently.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private var pendingSave: Future<*>? = null
    private var pendingSaveKey: String? = null

    override fun delete(key: String): Boolean = fileFor(key).delete()

    override fun get(key: String): T =
            fileFor(key).let { preferred ->
                // Fall back to the backup left behind by an unfinished save.
                val file: File = if (preferred.exists()) {
                    preferred
                } else {
                    // When only the backup exists, it is renamed into place; if the rename fails,
                    // the exists check below throws FileNotFoundException.
                    tempFileFor(key).renameTo(preferred)
                    fileFor(key)
                }
                if (file.exists()) {
                    openInputStream(file).buffered().use {
                        val buffer = ByteArrayOutputStream()
                        buffer.use { output ->
                            var read = it.read()
                            while (read != -1) {
                                output.write(read)
                                read = it.read()
                            }
                        }
                        buffer.toByteArray().toString(Charsets.UTF_8)
                    }
                } else {
                    throw FileNotFoundException()
                }
            }.run {
                try {
                    // An empty file (a save under way) holds no value.
                    gson.fromJson(this, type) ?: throw EOFException()
                } catch (ex: Throwable) {
                    throw IOException(ex)
                }
            }

    protected open fun openInputStream(file: File): InputStream =
            FileInputStream(file)

    protected open fun openOutputStream(file: File): OutputStream =
            FileOutputStream(file)

    override fun save(key: String, value: T) {
        // A save of the same key not yet started is dropped, so only the latest value is written;
        // a running one may be interrupted.
        if (pendingSaveKey == key) {
            pendingSave?.cancel(true)
        }
        pendingSaveKey = key
        // Returns immediately; a get right after save may still read the previous contents.
        pendingSave = executor.submit(Runnable {
            var written = false
            try {
                fileFor(key).run {
                    // Keep the previous contents as a backup until the new ones are written.
                    if (exists()) {
                        renameTo(tempFileFor(key))
                    }
                    openOutputStream(this).buffered().use {
                        it.write(gson.toJson(value).toByteArray(Charsets.UTF_8))
                        it.flush()
                        it.close()
                    }
                    written = true
                }
            } catch (ignore: Throwable) {
                // Drop the partial file so that get falls back to the backup.
                if (tempFileFor(key).exists()) {
                    fileFor(key).delete()
                }
            } finally {
                // The backup is removed only once the new contents are written.
                if (written) {
                    tempFileFor(key).delete()
                }
            }
        })
    }

    private fun fileFor(name: String): File =
            File(context.filesDir, name)

    private fun tempFileFor(name: String): File =
            File(context.filesDir, "$name%s.tmp")

    companion object
}
