/*
 * Closed set of signaling events, so a `when` over them can be exhaustive. Six data classes each
 * wrap one message, or an error text, while IdleEvent and ClosedEvent carry nothing.
 */
package com.galtedor.vana.model.webRtc.message

sealed class SignalingMessage {
    data class HelloEvent(val message: HelloMessage?) : SignalingMessage() {
        override fun toString(): String = "Hello(msg=$message)"
    }
    data class CallEvent(val message: CallMessage?) : SignalingMessage() {
        override fun toString(): String = "Call(msg=$message)"
    }
    /**
     * Answer and offer share the BrokerMessage payload, so only the subclass tells which one
     * arrived.
     */
    data class AnswerEvent(val message: BrokerMessage?) : SignalingMessage() {
        override fun toString(): String = "ANSWER(msg=$message)"
    }
    data class OfferEvent(val message: BrokerMessage?) : SignalingMessage() {
        override fun toString(): String = "OFFER(msg=$message)"
    }
    data class CandidateEvent(val message: CandidateMessage?) : SignalingMessage() {
        override fun toString(): String = "CANDIDATE(msg=$message)"
    }
    /**
     * Has no toString override, so it prints in the default class-name-and-hash form.
     */
    object IdleEvent : SignalingMessage()
    data class ErrorEvent(val message: String?) : SignalingMessage() {
        override fun toString(): String = "ERROR(msg=$message)"
    }
    object ClosedEvent: SignalingMessage()
}
