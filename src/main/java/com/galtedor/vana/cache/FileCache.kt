package com.galtedor.vana.cache

import java.io.File
import java.io.IOException

/**
 * String entries kept as files in one directory, one file per key. When more than maxEntries
 * files exist after a write, the least recently written ones are removed.
 */
class FileCache(private val directory: File, private val maxEntries: Int) {

    @Throws(IOException::class)
    private fun ensureDirectory(): File {
        if (!directory.isDirectory && !directory.mkdirs()) {
            throw IOException("Cannot create cache directory '$directory'")
        }
        return directory
    }

    private fun fileFor(key: String): File =
        File(directory, key.toByteArray(Charsets.UTF_8).joinToString("") { "%02x".format(it) })

    /**
     * Null when there is no entry for the key.
     */
    @Throws(IOException::class)
    fun readString(key: String): String? {
        val file = fileFor(key)
        return if (file.isFile) file.readText(Charsets.UTF_8) else null
    }

    @Throws(IOException::class)
    fun writeString(key: String, value: String) {
        ensureDirectory()
        val target = fileFor(key)
        val temp = File(directory, target.name + ".tmp")
        temp.writeText(value, Charsets.UTF_8)
        if (!temp.renameTo(target)) {
            target.delete()
            if (!temp.renameTo(target)) throw IOException("Cannot write cache entry '$key'")
        }
        trim()
    }

    @Throws(IOException::class)
    fun delete(key: String): Boolean = fileFor(key).delete()

    @Throws(IOException::class)
    fun deleteAll(): Boolean =
        directory.listFiles()?.map { it.delete() }?.all { it } ?: true

    private fun trim() {
        val files = directory.listFiles()?.filter { it.isFile } ?: return
        if (files.size <= maxEntries) return
        files.sortedBy { it.lastModified() }
            .take(files.size - maxEntries)
            .forEach { it.delete() }
    }
}
