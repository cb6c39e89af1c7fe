/*
 * Local-plus-remote cache of prompt forms for one category. It hands the base LocalRemoteCache its
 * local data source in the constructor and its expiration policy through getCacheConfig, and
 * supplies fresh data through fetchRemoteData. A remote fetch requests forms by the stored
 * category id, unwraps the response to its form list, and wraps that list in SavedPromptForms
 * stamped with the cache's utcNow time.
 */
package com.galtedor.vana.data.promptCache;

import com.galtedor.vana.data.cache.CacheExpirationPolicy;
import com.galtedor.vana.data.cache.LocalRemoteCache;
import com.galtedor.vana.data.userPrompt.dataSrc.local.PromptFormsLocalDataSource;
import com.galtedor.vana.data.userPrompt.dataSrc.local.SavedPromptForms;
import com.galtedor.vana.data.userPrompt.dataSrc.remote.UserPromptFieldApiDataSource;
import com.galtedor.vana.data.userPrompt.dto.ReqPromptFormByCategoryId;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;

import org.threeten.bp.LocalDateTime;

final class PromptFormsCache extends LocalRemoteCache<SavedPromptForms> {

    private final CacheExpirationPolicy expirationPolicy;
    private final UserPromptFieldApiDataSource apiSource;

    private final String categoryId;


    @Override
    public CacheExpirationPolicy getCacheConfig() {
        return this.expirationPolicy;
    }

    @Override
    protected Single<SavedPromptForms> fetchRemoteData() {

        ReqPromptFormByCategoryId request = new ReqPromptFormByCategoryId(this.categoryId);
        return this.apiSource.getUserPromptForms(request)
                .map(FormsExtractor.INSTANCE)
                .map(new Function() {
                    public final SavedPromptForms apply(List list) {
                        return new SavedPromptForms(storedAtOf(PromptFormsCache.this), list);
                    }

                    @Override
                    public Object apply(Object o) {
                        return apply((List) o);
                    }
                });
    }

    public PromptFormsCache(CacheExpirationPolicy expirationPolicy, UserPromptFieldApiDataSource apiSource, PromptFormsLocalDataSource localDataSource, String categoryId) {
        super(localDataSource);
        this.expirationPolicy = expirationPolicy;
        this.apiSource = apiSource;
        this.categoryId = categoryId;
    }

    /**
     * Static accessor so the anonymous mapper can read utcNow from the enclosing cache.
     */
    public static final LocalDateTime storedAtOf(PromptFormsCache cache) {
        return cache.utcNow();
    }
}
