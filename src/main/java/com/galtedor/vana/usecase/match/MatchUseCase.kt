/*
 * Declares the match operations: hiding, deleting and unmatching; tracking and consuming new
 * matches; handling incoming chat messages; toggling match alerts and heart-me; and reading
 * heart-me data. Because it extends Disposable, whoever holds an instance must dispose it when
 * finished. The companion factory builds the implementation from a chat repository and a heart
 * user repository.
 */
package com.galtedor.vana.usecase.match

import android.net.Uri
import androidx.annotation.Keep
import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.data.heart.HeartUserRepository
import com.galtedor.vana.model.chat.ChatMessage
import com.galtedor.vana.model.chat.ChatRoomModel
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

interface MatchUseCase : Disposable {
    @Keep
    data class HeartMeEnvelope(
        val thumbnailUri: Uri?,
        val heartMeCnt: Int
    )

    fun hideMatch(matchId: String)

    fun deleteMatch(matchId: String)

    fun unmatch(chatRoomId: String)

    fun markNewMatchConsumed(match: ChatRoomModel)

    fun hasNewMatch(): Boolean

    fun getNewMatchCount(): Observable<Int>

    fun getNewMatches(): Observable<List<ChatRoomModel>>

    fun observeNewMatches(): Observable<List<ChatRoomModel>>

    fun handleIncomingMessage(chat: ChatMessage)

    fun setMatchAlertEnabled(enable: Boolean): Completable

    fun setHeartMeEnabled(enable: Boolean): Completable

    fun observeHeartMe(): Maybe<HeartMeEnvelope>

    fun getHeartMeCount(): Observable<Int>

    companion object {
        fun create(
            matchRepository: ChatRepository,
            heartUserRepository: HeartUserRepository
        ): MatchUseCase = MatchUseCaseImpl(
            matchRepository,
            heartUserRepository
        )
    }
}
