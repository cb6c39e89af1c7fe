/*
 * Turns each MATCHED push into a new-match chat room: the push is cast to MatchFound and reduced
 * to the user id, then the user's profile is loaded and mapped to a ChatRoomModel. Pushes for a
 * user whose load is still pending join that load through roomCache instead of starting another.
 */
package com.galtedor.vana.matchchat

import com.galtedor.vana.push.PushService
import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.model.chat.ChatTag
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.userprofile.ProfileProvider
import com.galtedor.vana.rx.subscribeOnIo
import io.reactivex.Observable
import io.reactivex.observables.ConnectableObservable
import org.threeten.bp.LocalDateTime

class MatchChatSourceImpl(
	private val pushSource: PushService,
	private val profileRepository: ProfileProvider
) : ChatRoomStream {
	/**
	 * Holds pending loads by user id; an entry lives only until its load emits or fails, so a
	 * later push for the same user reloads.
	 */
	private val roomCache = HashMap<String, ConnectableObservable<ChatRoomModel>>()

	// One shared in-flight load per user, dropped from the cache once it emits or fails
	private fun loadChatRoomByUser(userId: String): Observable<ChatRoomModel> = roomCache[userId] ?: run {
		profileRepository.getPeerProfileOf(userId)
				.map(::createChatRoom)
				.toObservable()
				.doOnNext {
					roomCache.remove(userId)
				}
				.doOnError { roomCache.remove(userId) }
				// replay: the profile call answers within connect(), before flatMap subscribes
				.replay(1)
				.also { roomCache[userId] = it }
				.also(ConnectableObservable<ChatRoomModel>::connect)
	}

	/**
	 * A missing chat room id becomes an empty string in both id slots.
	 */
	private fun createChatRoom(profile: PeerProfile) = ChatRoomModel(
			profile.chatRoomId.orEmpty(),
			profile.chatRoomId.orEmpty(),
			profile.nickname,
			null,
			profile.thumbnail?.uri,
			profile.id,
			profile,
			LocalDateTime.now(),
			null,
			listOf(ChatTag.NEW_MATCH),
			null
	)

	override fun subscribe() = pushSource.observe(PushMessage.Type.MATCHED).subscribeOnIo()
			.map(MatchFoundMapper)
			.map(MatchedUserIdMapper)
			.flatMap(this::loadChatRoomByUser)
}
