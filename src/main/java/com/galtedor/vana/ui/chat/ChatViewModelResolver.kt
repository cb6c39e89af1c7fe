package com.galtedor.vana.ui.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.m_2

/**
 * Each call resolves ChatViewModel scoped to the given owner, passing the qualifier and parameters
 * through.
 */
class ChatViewModelResolver(private val fromViewModelStoreOwner: m_2,
                            private val qualifier: q.b.b.j.a?,
                            private val parameters: Function0<*>?) : () -> ViewModel {

    override fun invoke(): ViewModel {
        return q.b.a.b.d.a.a.b(fromViewModelStoreOwner, ChatViewModel::class, qualifier, parameters)
    }
}
