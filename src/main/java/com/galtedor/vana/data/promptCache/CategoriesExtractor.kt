/*
 * Pulls the category list out of a wrapped API response as an RxJava map step, giving an empty
 * list when the wrapper's data or its categories are null.
 */
package com.galtedor.vana.data.promptCache

import com.galtedor.vana.data.common.dto.RespWrappedData
import com.galtedor.vana.data.userPrompt.dto.RespPromptCategories
import com.galtedor.vana.data.userPrompt.dto.RespPromptCategory
import io.reactivex.functions.Function

internal object CategoriesExtractor : Function<RespWrappedData<RespPromptCategories>, List<RespPromptCategory>> {

    override fun apply(data: RespWrappedData<RespPromptCategories>): List<RespPromptCategory> {
        return data.data?.categories.orEmpty()
    }
}
