/*
 * Declares a repository that fetches vibe-check call history as an RxJava Single, one list
 * response per given key. Provider builds implementations over one API data source.
 */
package com.galtedor.vana.data.store;

import com.galtedor.vana.data.ApiServiceProvider;
import com.galtedor.vana.data.base.BaseListResponse;
import com.galtedor.vana.data.live.dataSrc.remote.VibeCheckApiDataSource;
import com.galtedor.vana.data.live.dataSrc.remote.dto.RespVibeCheckHistory;

import io.reactivex.Single;

import kotlin.jvm.internal.Reflection;

public interface VibeCheckRepository {

    VibeCheckRepository.Provider PROVIDER = VibeCheckRepository.Provider.INSTANCE;

    Single<BaseListResponse<RespVibeCheckHistory>> getCalls(String lastKey);

    final class Provider {
        static final VibeCheckRepository.Provider INSTANCE = new VibeCheckRepository.Provider();

        /**
         * Resolved once, when the Provider class initialises, by asking ApiServiceProvider's
         * holder instance for the service by its Kotlin class.
         */
        private static final VibeCheckApiDataSource api = ((VibeCheckApiDataSource) ApiServiceProvider.holder.getInstance().getService(Reflection.getOrCreateKotlinClass(VibeCheckApiDataSource.class)));

        private Provider() {
        }

        /**
         * Returns a new repository on each call, but every one wraps the same static api.
         */
        public final VibeCheckRepository createRepository() {
            return new VibeCheckRepositoryImpl(api);
        }
    }
}
