/*
 * Specializes DataCache for timestamped values kept in a FileRepository. Subclasses supply only
 * fetchRemoteData, which provideRemoteData turns into a blocking result through await. Local
 * persistence reads with store.get, writes by deleting and then writing, and clears by deleting.
 */
package com.galtedor.vana.data.cache;

import com.galtedor.vana.data.FileRepository;
import com.galtedor.vana.data.common.dto.Timestamped;

import io.reactivex.Single;

import java.io.IOException;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;

public abstract class LocalRemoteCache<T extends Timestamped> extends DataCache<T> {

    private final FileRepository<T> store;

    protected abstract Single<T> fetchRemoteData();

    @Override
    protected void persistData(T data) throws IOException {
        // The old file is removed before the write, so the store never holds the previous value
        // alongside the new one.
        this.store.delete();
        this.store.write(data);
    }

    @Override
    protected T providePersistentCachedData() throws IOException {
        return this.store.get();
    }

    @Override
    protected T provideRemoteData() {
        return this.await(this.fetchRemoteData());
    }

    @Override
    protected boolean clearPersisted() {
        return this.store.delete();
    }

    /**
     * Uses UTC rather than the device zone, so times from subclasses compare the same in any time
     * zone.
     */
    protected final LocalDateTime utcNow() {
        return LocalDateTime.now(ZoneOffset.UTC);
    }

    public LocalRemoteCache(FileRepository<T> store) {
        this.store = store;
    }
}
