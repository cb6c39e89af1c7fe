/*
 * Sealed base for reviewable content whose accepted and rejected checks compare the subclass's
 * acceptanceState, so UNDEFINED answers false to both.
 */
package com.galtedor.vana.model.content2

/**
 * 검수 대상 컨텐츠
 *
 */
sealed class ReviewableContent {

    abstract val id: String?

    abstract val acceptanceState: AcceptanceState

    fun isAccepted(): Boolean {
        return acceptanceState == AcceptanceState.ACCEPTED
    }

    fun isRejected(): Boolean {
        return acceptanceState == AcceptanceState.REJECTED
    }

}
