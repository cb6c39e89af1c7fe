/*
 * Forwards both content calls straight to the injected ContentApiDataSource and returns its
 * Completables unchanged. It adds no scheduler, auth wrapping or other side effects.
 */
package com.galtedor.vana.data.media;

import com.galtedor.vana.data.content.dataSrc.remote.ContentApiDataSource;
import com.galtedor.vana.data.content.dto.ReqUpdateContentsPosition;

import io.reactivex.Completable;

public final class ContentRepositoryImpl implements ContentRepository {
    private final ContentApiDataSource source;

    public ContentRepositoryImpl(ContentApiDataSource source) {
        this.source = source;
    }

    @Override
    public Completable deleteById(String key) {
        return source.deleteById(key);
    }

    @Override
    public Completable updateContentsPosition(ReqUpdateContentsPosition body) {
        return source.updateContentsPosition(body);
    }
}
