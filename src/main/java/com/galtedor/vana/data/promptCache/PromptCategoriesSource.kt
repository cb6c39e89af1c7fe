/*
 * Supplies prompt categories to the generic local/remote cache. It gives that cache the expiration
 * policy it was built with and a remote fetch that turns the API response into a timestamped
 * stored record.
 */
package com.galtedor.vana.data.promptCache

import com.galtedor.vana.data.cache.CacheExpirationPolicy
import com.galtedor.vana.data.cache.LocalRemoteCache
import com.galtedor.vana.data.userPrompt.dataSrc.local.PromptCategoriesLocalDataSource
import com.galtedor.vana.data.userPrompt.dataSrc.local.SavedPromptCategories
import com.galtedor.vana.data.userPrompt.dataSrc.remote.UserPromptFieldApiDataSource
import io.reactivex.Single

internal class PromptCategoriesSource(
    private val cachePolicy: CacheExpirationPolicy,
    private val apiSource: UserPromptFieldApiDataSource,
    localDataSource: PromptCategoriesLocalDataSource
) : LocalRemoteCache<SavedPromptCategories>(localDataSource) {

    override fun getCacheConfig(): CacheExpirationPolicy = cachePolicy

    /**
     * The API response is reduced to a category list, empty if absent, and wrapped with storedAt
     * from utcNow(). This lets the cache base class judge the record's age against the policy.
     */
    override fun fetchRemoteData(): Single<SavedPromptCategories> {
        return apiSource.getUserPromptFormCategories()
            .map(CategoriesExtractor)
            .map {
                SavedPromptCategories(
                    storedAt = utcNow(),
                    data = it
                )
            }
    }
}
