/*
 * Turns a stored categories record into its plain category list as an RxJava map step, returning
 * an empty list when the stored data is null.
 */
package com.galtedor.vana.data.promptCache

import com.galtedor.vana.data.userPrompt.dataSrc.local.SavedPromptCategories
import com.galtedor.vana.data.userPrompt.dto.RespPromptCategory
import io.reactivex.functions.Function

internal object CategoryListMapper : Function<SavedPromptCategories, List<RespPromptCategory>> {

    override fun apply(categories: SavedPromptCategories): List<RespPromptCategory> {
        return categories.data.orEmpty()
    }
}
