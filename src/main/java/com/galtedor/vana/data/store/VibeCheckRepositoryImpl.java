/*
 * Implements VibeCheckRepository by passing the key straight to the API data source and returning
 * its Single unchanged, so paging, errors and threading all come from that source.
 */
package com.galtedor.vana.data.store;

import com.galtedor.vana.data.base.BaseListResponse;
import com.galtedor.vana.data.live.dataSrc.remote.VibeCheckApiDataSource;
import com.galtedor.vana.data.live.dataSrc.remote.dto.RespVibeCheckHistory;

import io.reactivex.Single;

public final class VibeCheckRepositoryImpl implements VibeCheckRepository {

    private final VibeCheckApiDataSource api;

    public VibeCheckRepositoryImpl(VibeCheckApiDataSource api) {
        this.api = api;
    }

    @Override
    public Single<BaseListResponse<RespVibeCheckHistory>> getCalls(String key) {
        return api.getCalls(key);
    }
}
