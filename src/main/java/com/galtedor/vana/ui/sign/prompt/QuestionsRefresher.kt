/*
 * An Rx consumer that casts each emitted value to a list of UserPromptFormCategory and binds those
 * categories to the questions view.
 */
package com.galtedor.vana.ui.sign.prompt

import com.galtedor.vana.model.user.prompt.UserPromptFormCategory
import com.galtedor.vana.ui.user.prompt.UserPromptQuestionsView
import io.reactivex.functions.Consumer

class QuestionsRefresher<T>(private val view: UserPromptQuestionsView) : Consumer<T> {

    override fun accept(t: T) {
        view.bindCategories(t as List<UserPromptFormCategory>)
    }
}
