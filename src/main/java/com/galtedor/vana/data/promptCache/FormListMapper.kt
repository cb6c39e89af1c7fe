/*
 * Unwraps a stored forms record into its list of forms as an RxJava map step, yielding an empty
 * list when the data is null.
 */
package com.galtedor.vana.data.promptCache

import com.galtedor.vana.data.userPrompt.dataSrc.local.SavedPromptForms
import com.galtedor.vana.data.userPrompt.dto.RespPromptForm
import io.reactivex.functions.Function

internal object FormListMapper : Function<SavedPromptForms, List<RespPromptForm>> {

    override fun apply(forms: SavedPromptForms): List<RespPromptForm> {
        return forms.data.orEmpty()
    }
}
