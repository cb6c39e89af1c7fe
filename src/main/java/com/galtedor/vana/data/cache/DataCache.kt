/*
 * Serves one value of T from memory, from a persisted copy or from a remote source, and subclasses
 * supply the persisted and remote sources. A read checks memory first. It reloads the persisted
 * copy once memory is empty or past the short-term expiry, and it fetches remotely when that
 * yields nothing valid or when remote is forced. Remote results go to memory and then to storage.
 */
package com.galtedor.vana.data.cache

import com.galtedor.vana.data.RepositoryProvider
import com.galtedor.vana.data.common.dto.Timestamped
import io.reactivex.Single
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.temporal.ChronoUnit
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Caches data in memory and in persistent storage, falling back to the remote data when the
 * cached data is missing or no longer valid.
 *
 * @param T The contract type of the data.
 */
abstract class DataCache<T : Timestamped> : RepositoryProvider, CacheAgeChecker {

    /**
     * Guards cachedData and lastStoredAt, which updateCache always sets together.
     */
    private val lock = Any()
    private var cachedData: T? = null
    /**
     * Time of the last memory write in UTC, not of the data itself; LocalDateTime.MIN before any
     * write.
     */
    private var lastStoredAt: LocalDateTime = LocalDateTime.MIN

    protected abstract fun clearPersisted(): Boolean

    @Throws(IOException::class, TimeoutException::class)
    protected abstract fun provideRemoteData(): T

    @Throws(IOException::class)
    protected abstract fun providePersistentCachedData(): T?

    @Throws(IOException::class)
    protected abstract fun persistData(data: T)

    /**
     * Blocks the calling thread for at most TIMEOUT_SECONDS before failing with a timeout.
     */
    protected fun await(single: Single<T>): T =
        single.timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS).blockingGet()

    /**
     * Data without storedAt is checked as if stored at LocalDateTime.MIN.
     */
    protected fun isStale(data: Timestamped) =
        isLongTermExpired(data.storedAt ?: LocalDateTime.MIN)

    private fun loadFromCache(): T? {
        // The check holds the lock but the storage read does not, and a failed or empty read
        // caches null, so the next call reads storage again.
        if (synchronized(this.lock) { cachedData == null || isShortTermExpired() }) {
            val data =
                try {
                    providePersistentCachedData()
                } catch (_: IOException) {
                    null
                }

            updateCache(data)
        }
        return cachedData
    }

    private fun fetchRemote(): T {
        val freshData = provideRemoteData()
        updateCache(freshData)

        try {
            persistData(freshData)
        } catch (_: IOException) {
            // If storage operation is unsuccessful, we still have the data in memory
        }

        return freshData
    }

    private fun isShortTermExpired() =
        isExpired(
            time = lastStoredAt,
            duration = getCacheConfig().shortCacheExpireSecs,
            unit = ChronoUnit.SECONDS
        )

    private fun isLongTermExpired(time: LocalDateTime) =
        isExpired(
            time = time,
            duration = getCacheConfig().longCacheExpireMins,
            unit = ChronoUnit.MINUTES
        )

    private fun updateCache(data: T?) {
        synchronized(lock) {
            cachedData = data
            lastStoredAt = LocalDateTime.now(ZoneOffset.UTC)
        }
    }

    fun storeData(data: T?) {
        updateCache(data)

        // Null clears storage; unlike in fetchRemote, an IOException from persistData reaches the
        // caller here.
        if (null == data) clearPersisted() else persistData(data)
    }

    fun getData(forceRemote: Boolean): Single<T> =
        fetchData(forceRemote) { !isStale(it) }

    fun fetchData(forceRemote: Boolean, isValid: (T) -> Boolean): Single<T> =
        Single.create {
            val data =
                if (forceRemote)
                    fetchRemote()
                else
                    loadFromCache()?.takeIf(isValid) ?: fetchRemote()

            it.onSuccess(data)
        }

    companion object {
        private const val TIMEOUT_SECONDS = 30L
    }
}
