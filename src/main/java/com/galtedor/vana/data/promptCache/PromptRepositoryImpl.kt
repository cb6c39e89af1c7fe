/*
 * Implements the prompt repository with read-through caches and optimistic profile edits. Reads go
 * through PromptCategoriesSource or a per-call PromptFormsCache backed by per-category local
 * sources, and results are then unwrapped by the list mappers. Updates and deletes wrap the API
 * call in ProfileUpdateCompletable. That class uses saveProfile to write an edited prompt list
 * marked pending before the response arrives, and uses profileStore to clear the flag or roll back
 * afterwards.
 */
package com.galtedor.vana.data.promptCache

import android.content.Context
import com.google.gson.Gson
import com.galtedor.vana.data.prefs.source.local.MyProfileStore
import com.galtedor.vana.data.user.dto.SavedMyProfile
import com.galtedor.vana.data.userPrompt.dataSrc.local.PromptCategoriesLocalDataSource
import com.galtedor.vana.data.userPrompt.dataSrc.local.PromptFormsLocalDataSource
import com.galtedor.vana.data.userPrompt.dataSrc.remote.UserPromptFieldApiDataSource
import com.galtedor.vana.data.userPrompt.dto.ReqDeleteMyPrompt
import com.galtedor.vana.data.userPrompt.dto.ReqUpdateMyPrompt
import com.galtedor.vana.data.userPrompt.dto.RespPrompt
import com.galtedor.vana.data.userPrompt.dto.RespPromptCategory
import com.galtedor.vana.data.userPrompt.dto.RespPromptForm
import io.reactivex.Completable
import io.reactivex.Single
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import timber.log.Timber
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

internal class PromptRepositoryImpl(
    private val context: Context,
    private val gson: Gson,
    private val apiSource: UserPromptFieldApiDataSource,
    localDataSource: PromptCategoriesLocalDataSource,
    internal val profileStore: MyProfileStore
) : PromptRepository {

    /**
     * Per-category local sources are held weakly, so an unused source can be collected and is then
     * rebuilt on demand by getPromptCache.
     */
    private var promptCaches = ConcurrentHashMap<String, WeakReference<PromptFormsLocalDataSource>>()
    /**
     * A single categories cache lives for the lifetime of the repository.
     */
    private val categoriesSource = PromptCategoriesSource(cachePolicy, apiSource, localDataSource)

    /**
     * The optimistic edit places the answer with its matching form into the prompt slot chosen by
     * the request.
     */
    override fun updateMyPrompt(categoryId: String, prompt: ReqUpdateMyPrompt): Completable {
        return updateProfile(apiSource.updateUserPrompt(prompt)) { profile ->
            applyPromptUpdate(prompt, categoryId, profile)
        }
    }

    override fun getFormCategories(forceRefresh: Boolean): Single<List<RespPromptCategory>> {
        return categoriesSource
            .getData(forceRefresh)
            .map(CategoryListMapper)
    }

    /**
     * A new PromptFormsCache is built on every call, but it shares the category's local source
     * from getPromptCache, the same source that applyPromptUpdate reads forms from.
     */
    override fun getFormsByCategoryId(forceRefresh: Boolean, categoryId: String): Single<List<RespPromptForm>> {
        val source = getPromptCache(categoryId)

        return PromptFormsCache(
            cachePolicy,
            apiSource,
            source,
            categoryId
        )
            .getData(forceRefresh)
            .map(FormListMapper)
    }

    override fun deleteMyPrompt(prompt: ReqDeleteMyPrompt): Completable {
        return updateProfile(apiSource.removeUserPrompt(prompt)) { profile ->
            removePrompt(prompt, profile)
        }
    }

    /**
     * The request completable is not subscribed here; work starts only when the returned
     * Completable is subscribed, and happens again on each subscription.
     */
    private fun updateProfile(completable: Completable, mapper: ((SavedMyProfile) -> List<RespPrompt?>)): Completable {
        return Completable.create(ProfileUpdateCompletable(
            repo = this,
            completable = completable,
            mapper = mapper
        ))
    }

    /**
     * Builds the optimistic prompt list. If the form can't be found or the index is invalid, the
     * profile's existing prompts are returned instead. Any padding added before the failure stays
     * in the list.
     */
    private fun applyPromptUpdate(prompt: ReqUpdateMyPrompt, categoryId: String, profile: SavedMyProfile): MutableList<RespPrompt?> {
        // The list is copied so the snapshot profile kept for rollback is not altered. A null data
        // field throws here, outside the try block.
        val updatedPrompts = profile.data!!.prompts?.toMutableList() ?: mutableListOf()

        // 프롬프트 포맷 정보를 이용해 임시 업데이트를 한다.
        try {
            // Forms are taken from the category's local source, so the edit can only be applied if
            // that category's forms were loaded before.
            val formsCache = getPromptCache(categoryId).get()

            val forms = formsCache.data
            val matchedForm = forms?.find { form -> form.id == prompt.formId }
            requireNotNull(matchedForm) { "No corresponding prompt form for id '${prompt.formId}'" }

            // Pads the list with empty prompts to at least three slots. For example, a list of
            // size 1 gains two entries and reaches size 3, while a list of size 4 is left
            // unchanged.
            while (updatedPrompts.size <= 2) {
                updatedPrompts += RespPrompt.empty
            }

            // An index outside the list throws IndexOutOfBoundsException, and the catch below
            // handles it.
            updatedPrompts[prompt.index] = RespPrompt(matchedForm, prompt.answer)

        } catch (e: Throwable) {
            // Errors here only skip the local edit; the API request still runs.
            Timber.i(e, "Skip saving temporary edit:")
        }

        return updatedPrompts
    }

    private fun removePrompt(prompt: ReqDeleteMyPrompt, profile: SavedMyProfile): MutableList<RespPrompt?> {
        // This is the same defensive copy as in applyPromptUpdate, so the rollback snapshot stays
        // intact.
        val updatedPrompts = profile.data!!.prompts?.toMutableList() ?: mutableListOf()

        try {
            // Deleting leaves a null in the slot rather than removing it, so the other prompts
            // keep their positions. An out-of-range index is caught, and the list is returned
            // unchanged.
            updatedPrompts[prompt.index] = null;

        } catch (e: Throwable) {
            Timber.i(e, "Skip saving temporary edit:")
        }

        return updatedPrompts
    }

    /**
     * Returns the live source for the category if it is still reachable. Otherwise it creates a
     * fresh one and replaces the map entry with a new weak reference.
     */
    private fun getPromptCache(categoryId: String): PromptFormsLocalDataSource {
        val reference = promptCaches[categoryId]
        val cached = reference?.get()
        if (cached != null) {
            return cached
        }

        val source = PromptFormsLocalDataSource.Companion.create(context, gson, categoryId)
        promptCaches[categoryId] = WeakReference(source)

        return source
    }

    /**
     * Writes a copy of the profile with a new UTC timestamp, the pending flag set and the given
     * prompts. ClearPendingAction resets the flag later, or RollbackOnErrorConsumer overwrites
     * this copy with the snapshot.
     */
    internal fun saveProfile(profile: SavedMyProfile, updatedPrompts: List<RespPrompt?>) {
        val updatedProfile = profile.copy(
            storedAt = LocalDateTime.now(ZoneOffset.UTC),
            isUpdatePending = true,
            data = profile.data!!.copy(prompts = updatedPrompts)
        )
        profileStore.write(updatedProfile)
    }

}
