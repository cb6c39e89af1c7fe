/*
 * An Rx consumer that casts each emitted value to a list of UserPromptForm and binds those forms
 * to the questions view.
 */
package com.galtedor.vana.ui.sign.prompt

import com.galtedor.vana.model.user.prompt.UserPromptForm
import com.galtedor.vana.ui.user.prompt.UserPromptQuestionsView
import io.reactivex.functions.Consumer

class QuestionsDisplayer<T>(private val view: UserPromptQuestionsView) : Consumer<T> {

    override fun accept(t: T) {
        view.bindForms(t as List<UserPromptForm>)
    }
}
