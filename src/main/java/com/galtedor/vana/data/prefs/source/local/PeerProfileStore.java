/*
 * Repository of peer profiles keyed by string that adds a bulk delete reporting success as a
 * boolean. Its singleton Factory builds a new PeerProfileCache from the given Context and Gson on
 * each create.
 */
package com.galtedor.vana.data.prefs.source.local;

import android.content.Context;

import com.google.gson.Gson;
import com.galtedor.vana.data.Repository;
import com.galtedor.vana.data.user.dto.SavedPeerProfile;

public interface PeerProfileStore extends Repository<String, SavedPeerProfile> {

    Factory FACTORY = Factory.INSTANCE;

    /**
     * Delete all data from cache
     *
     * @return true if successful
     */
    boolean delete();

    final class Factory {

        static final Factory INSTANCE = new Factory();

        private Factory() { }

        public final PeerProfileStore create(Context context, Gson gson) {
            return new PeerProfileCache(context, gson);
        }
    }
}
