/*
 * Declares the vibe-check history contract: paged loads with a resetPaging flag, a stream of
 * unread counts, a stream of history lists and an enabled check. FACTORY wraps the given
 * VibeCheckRepository in a new MissedCallRepository on each create call.
 */
package com.galtedor.vana.call;

import com.galtedor.vana.data.store.VibeCheckRepository;
import com.galtedor.vana.model.match.VibeCheckHistoryModel;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface VibeCheckHistoryRepository {

    final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() { }

        public final VibeCheckHistoryRepository create(VibeCheckRepository vibeCheckRepository) {
           return  new MissedCallRepository(vibeCheckRepository);
        }
    }

    public static final Factory FACTORY = Factory.INSTANCE;

    Single<List<VibeCheckHistoryModel>> observeVibeCheckHistory(boolean resetPaging);
    Observable<Integer> observeUnreadCount();
    Observable<List<VibeCheckHistoryModel>> observeHistory();
    boolean isVibeCheckEnabled();
}
