package com.galtedor.vana.ui.sign.prompt

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Lazy source of the SignPromptViewModel bound to owner. The result is typed ViewModel, so callers must
 * cast it.
 */
class QuestionsViewModelProvider(private val owner: LifecycleOwner,
                                 private val qualifier: org.koin.core.qualifier.Qualifier?,
                                 private val function: (() -> org.koin.core.parameter.DefinitionParameters)?) : Function0<ViewModel> {

    override fun invoke(): ViewModel {
        return owner.getViewModel(SignPromptViewModel::class,
            qualifier,
            function)
    }
}
