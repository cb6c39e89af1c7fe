package com.galtedor.vana.ui.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LifecycleOwner

/**
 * Each call resolves ChatViewModel scoped to the given owner, passing the qualifier and parameters
 * through.
 */
class ChatViewModelResolver(private val fromViewModelStoreOwner: LifecycleOwner,
                            private val qualifier: org.koin.core.qualifier.Qualifier?,
                            private val parameters: Function0<org.koin.core.parameter.DefinitionParameters>?) : () -> ViewModel {

    override fun invoke(): ViewModel {
        return org.koin.androidx.viewmodel.ext.android.getViewModel(fromViewModelStoreOwner, ChatViewModel::class, qualifier, parameters)
    }
}
