/*
 * Deferred resolution of ChatViewModel for the given LifecycleOwner through Koin's getViewModel,
 * passing the optional qualifier and parameter factory.
 */
package com.galtedor.vana.ui.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LifecycleOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ChatViewModelResolver(private val fromViewModelStoreOwner: LifecycleOwner,
                            private val qualifier: org.koin.core.qualifier.Qualifier?,
                            private val parameters: Function0<org.koin.core.parameter.DefinitionParameters>?) : () -> ViewModel {

    /**
     * Resolution happens on each invoke rather than when this object is built.
     */
    override fun invoke(): ViewModel {
        return fromViewModelStoreOwner.getViewModel(ChatViewModel::class, qualifier, parameters)
    }
}
