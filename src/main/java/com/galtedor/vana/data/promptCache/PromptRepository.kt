/*
 * Declares the prompt data operations used by the app: updating and deleting the user's own
 * prompts, and reading form categories and the forms in a category, optionally forcing a refresh.
 * It also holds the shared cache policy and a factory. The factory wires the API service, a
 * categories local store and the caller's profile store into PromptRepositoryImpl.
 */
package com.galtedor.vana.data.promptCache

import android.content.Context
import com.google.gson.Gson
import com.galtedor.vana.data.ApiServiceProvider
import com.galtedor.vana.data.RepositoryProvider
import com.galtedor.vana.data.cache.CacheExpirationPolicy
import com.galtedor.vana.data.prefs.source.local.MyProfileStore
import com.galtedor.vana.data.userPrompt.dataSrc.local.PromptCategoriesLocalDataSource
import com.galtedor.vana.data.userPrompt.dataSrc.remote.UserPromptFieldApiDataSource
import com.galtedor.vana.data.userPrompt.dto.ReqDeleteMyPrompt
import com.galtedor.vana.data.userPrompt.dto.ReqUpdateMyPrompt
import com.galtedor.vana.data.userPrompt.dto.RespPromptCategory
import com.galtedor.vana.data.userPrompt.dto.RespPromptForm
import io.reactivex.Completable
import io.reactivex.Single

interface PromptRepository : RepositoryProvider {

    /**
     * By default every implementation uses the one policy held in the companion object instead of
     * building its own.
     */
    val cachePolicy: CacheExpirationPolicy
        get() = PromptRepository.cachePolicy

    fun updateMyPrompt(categoryId: String, prompt: ReqUpdateMyPrompt): Completable

    fun getFormCategories(forceRefresh: Boolean = false): Single<List<RespPromptCategory>>

    fun getFormsByCategoryId(forceRefresh: Boolean = false, categoryId: String): Single<List<RespPromptForm>>

    fun deleteMyPrompt(prompt: ReqDeleteMyPrompt): Completable

    companion object {
        /**
         * One shared policy built from the values 300 and 60. Their meaning is defined by
         * CacheExpirationPolicy.create.
         */
        val cachePolicy = CacheExpirationPolicy.Companion.create(
                300,
                60
        )

        /**
         * Gets the API service from the global ApiServiceProvider holder, so that provider must be
         * set up before this call. The categories local source is created here from the
         * application context and Gson.
         */
        fun createRepository(applicationContext: Context, gson: Gson, profileStore: MyProfileStore): PromptRepository {
            val source = ApiServiceProvider.holder.instance.getService(UserPromptFieldApiDataSource::class)

            return PromptRepositoryImpl(
                applicationContext,
                gson,
                source,
                PromptCategoriesLocalDataSource.Companion.create(applicationContext, gson),
                profileStore
            )
        }
    }
}
