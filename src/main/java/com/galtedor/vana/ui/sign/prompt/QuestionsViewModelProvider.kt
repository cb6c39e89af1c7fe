package com.galtedor.vana.ui.sign.prompt

import androidx.lifecycle.m_2
import androidx.lifecycle.z

/**
 * Lazy source of the SignPromptViewModel bound to owner. The result is typed z, so callers must
 * cast it.
 */
class QuestionsViewModelProvider(private val owner: m_2,
                                 private val qualifier: q.b.b.j.a?,
                                 private val function: (() -> Any?)?) : Function0<z> {

    override fun invoke(): z {
        return q.b.a.b.d.a.a.b(owner,
            SignPromptViewModel::class,
            qualifier,
            function)
    }
}
