/*
 * Holds the peer profile for a missed-call screen in a BehaviorSubject and builds actions and
 * checks from its latest value. setProfile feeds the subject, and getCurrentProfile reads it back.
 * dispatchSelectedProfile and checkChatRoomExists both depend on that value, so until a non-null
 * profile has been set, the first returns null and the second fails. loadFirstChatRoom does not
 * use the profile and reads the repository's match list directly.
 */
package com.galtedor.vana.ui.missedCall.viewmodel

import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.session.ValidityChecker
import com.galtedor.vana.missedcall.MissedCallTrigger
import com.galtedor.vana.model.PageModel
import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.ui.base.BaseViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import org.koin.core.KoinComponent

class MissedCallViewModel(
		private val chatRepository: ChatRepository,
		private val actionHandler: MissedCallTrigger,
		private val roomChecker: ValidityChecker
) : BaseViewModel(), KoinComponent {

	/**
	 * Supplies the failure branch of checkChatRoomExists, so subscribers get a
	 * NullPointerException error instead of a value.
	 */
	object NullIdErrorEmitter : SingleOnSubscribe<Boolean> {
		override fun subscribe(emitter: SingleEmitter<Boolean>) {
			emitter.onError(NullPointerException("chatroomId must not be null"))
		}
	}

	/**
	 * Exceptions thrown here, such as null results or an empty list, reach subscribers as an error
	 * of the Single.
	 */
	object FirstChatRoomMapper : Function<PageModel<ChatRoomModel>, ChatRoomModel> {
		override fun apply(it: PageModel<ChatRoomModel>): ChatRoomModel = it.results!!.first()
	}

	/**
	 * Replays the most recent profile to each new subscriber and keeps it readable through value.
	 */
	private val profileSubject = BehaviorSubject.create<PeerProfile>()

	fun setProfile(profile: PeerProfile?) {
		// A null profile is ignored, so the previously set profile stays current.
		profile?.let { profileSubject.onNext(it) }
	}

	fun dispatchSelectedProfile(): Unit? {
		return getCurrentProfile()?.let {
			actionHandler.trigger(it)
		}
	}

	/**
	 * take(1) stops after the first page so singleOrError can complete; a stream that completes
	 * without a page yields NoSuchElementException.
	 */
	fun loadFirstChatRoom(): Single<ChatRoomModel> {
		return chatRepository.loadMatchList()
				.take(1)
				.map(FirstChatRoomMapper)
				.singleOrError()
	}

	fun getCurrentProfile(): PeerProfile? {
		// Null until setProfile has received a non-null profile.
		return profileSubject.value
	}

	fun checkChatRoomExists(): Single<Boolean> {
		// A missing profile or null id skips the checker and falls back to the error; the
		// fallback also runs when check itself returns null.
		return getCurrentProfile()?.chatRoomId?.let { roomChecker.check(it.toString()) }
				?: Single.create(NullIdErrorEmitter)
	}

	fun getProfileStream(): Observable<PeerProfile> = profileSubject
}
