/*
 * Caches other users' saved profiles by string key on top of ProfileCache and will not hand back
 * stale entries. get reads the stored entry, tests it with isEntryExpired over a five-minute
 * window, and throws IOException instead of returning a null result. delete wraps clear and
 * reports failure as false. Both age tests delegate to CacheAgeChecker's default implementations.
 */
package com.galtedor.vana.data.prefs.source.local;

import android.content.Context;

import com.google.gson.Gson;
import com.galtedor.vana.data.common.dto.Timestamped;
import com.galtedor.vana.data.cache.CacheAgeChecker;
import com.galtedor.vana.data.storage.ProfileCache;
import com.galtedor.vana.data.user.dto.SavedPeerProfile;

import java.io.IOException;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.temporal.ChronoUnit;

final class PeerProfileCache extends ProfileCache<SavedPeerProfile>
        implements PeerProfileStore, CacheAgeChecker {

    public PeerProfileCache(Context context, Gson gson) {
        super(context, gson, SavedPeerProfile.class);
    }

    @Override
    public boolean delete() {

        // Any Throwable from clear, errors included, is swallowed, so callers only ever see the
        // boolean.
        try {
            super.clear();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public boolean isExpired(LocalDateTime now, long delta, ChronoUnit unit) {
        return CacheAgeChecker.DefaultImpls.isExpired(this, now, delta, unit);
    }

    @Override
    public SavedPeerProfile get(String key) throws IOException {

        Timestamped stored = super.get(key);
        // entries older than five minutes are treated as missing
        SavedPeerProfile profile = isEntryExpired((SavedPeerProfile) stored, 5L, ChronoUnit.MINUTES) ? null : (SavedPeerProfile) stored;

        // Also reached when the stored entry is itself null and not judged expired, so that case
        // throws the same "expired" exception.
        if (profile == null) {
            throw new IOException("Entry for '" + key + "' is expired");
        } else {
            return profile;
        }
    }

    public boolean isEntryExpired(Timestamped entry, long delta, ChronoUnit unit) {
        return CacheAgeChecker.DefaultImpls.isEntryExpired(this, entry, delta, unit);
    }
}
