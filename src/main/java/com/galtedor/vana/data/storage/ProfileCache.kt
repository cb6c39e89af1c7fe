/*
 * Stores values of the given type as JSON strings in a FileCache under a profiles folder of the
 * external cache directory. The FileCache is held weakly and built again on demand. IOExceptions
 * from reaching it surface from get and save, but delete and clear turn them into false.
 */
package com.galtedor.vana.data.storage

import android.content.Context
import com.google.gson.Gson
import com.galtedor.vana.data.Repository
import com.galtedor.vana.data.common.dto.Timestamped
import com.galtedor.vana.cache.FileCache
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.ref.WeakReference

open class ProfileCache<T : Timestamped>(
        private val context: Context,
        private val gson: Gson,
        private val type: Class<T>
) : Repository<String, T> {
    private var cache: WeakReference<FileCache>? = null

    /**
     * Fails with IOException when the external cache directory is unavailable, and getCache passes
     * that exception on to every caller.
     */
    private val cacheDirectory: File
        @Throws(IOException::class)
        get() {
            val externalCacheDir = context.externalCacheDir
                    ?: throw IOException("External cache directory is inaccessible")
            return File(externalCacheDir, "profiles")
        }

    @Throws(IOException::class)
    private fun getCache(): FileCache {
        // Synchronizing on this keeps two threads from building separate FileCache objects at the
        // same time for the same instance.
        synchronized(this) {
            var cache = this.cache?.get()
            if (cache == null) {
                cache = createCache()
            }
            return cache
        }
    }

    private fun createCache(): FileCache {
        val cache = FileCache(this.cacheDirectory, MAXIMUM_ENTRIES)
        this.cache = WeakReference(cache)
        return cache
    }

    @Throws(IOException::class)
    override fun get(key: String): T {
        // A missing entry is reported as FileNotFoundException, and any parse failure below is
        // wrapped in IOException, so callers handle one exception type.
        val json = getCache().readString(key)
                ?: throw FileNotFoundException("No cached entry for '$key'")
        try {
            return gson.fromJson(json, type)
        } catch (thrown: Throwable) {
            throw IOException(thrown)
        }
    }

    @Throws(IOException::class)
    override fun save(key: String, value: T) {
        getCache().writeString(key, gson.toJson(value))
    }

    /**
     * The IOException caught here includes an inaccessible cache directory, so false can mean
     * either that nothing was deleted or that the cache could not be opened.
     */
    override fun delete(key: String): Boolean =
            try {
                getCache().delete(key)
            } catch (ignore: IOException) {
                false
            }

    protected fun clear(): Boolean =
            try {
                getCache().deleteAll()
            } catch (ignore: IOException) {
                false
            }

    companion object {
        /**
         * Passed to the FileCache constructor as its second argument.
         */
        private const val MAXIMUM_ENTRIES = 500
    }
}
