/*
 * Serves the list of new-match chat rooms, but only to a user whose profile gender is female. At
 * construction it subscribes on the IO scheduler to the user's own profile, maps it to a gender
 * and pushes that into a BehaviorSubject. Until a gender arrives, isFemale() reads UNDEFINED and
 * returns false. fetchChatRooms loads from the repository when forced or when the in-memory cache
 * is empty, replacing the cache with the result, and otherwise replays a copy of the cache.
 */
package com.galtedor.vana.usecase.match

import com.galtedor.vana.rx.subscribeNoOp
import com.galtedor.vana.rx.subscribeOnIo
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.model.user.Gender
import com.galtedor.vana.model.user.information.UserInfoEditMode
import com.galtedor.vana.userprofile.ProfileProvider
import com.galtedor.vana.util.UserPrefs
import io.reactivex.Completable
import io.reactivex.Observable
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class ChatRoomListUseCaseImpl(
    private val profileRepository: ProfileProvider,
    private val userRepository: ChatRepository,
    private val preferences: UserPrefs
) : ChatRoomListUseCase {

    companion object {
        /**
         * The same formatter writes and reads the stored timestamp, so both sides must keep this
         * pattern or parsing the saved value throws.
         */
        private val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME
    }

    /**
     * Holds no value until the profile emits; getGender falls back to UNDEFINED meanwhile.
     */
    private val genderSubject: io.reactivex.subjects.BehaviorSubject<Gender> = io.reactivex.subjects.BehaviorSubject.create()
    private val cachedMatches: MutableList<ChatRoomModel> = mutableListOf()

    init {
        // Keeps the user's gender from the profile for isFemale()
        Completable.fromAction {
            profileRepository.getMyProfile(false, userMode = UserInfoEditMode.PROFILE_EDIT)
                .map(GenderMapper)
                .subscribe(ProfileGenderConsumer(genderSubject), ErrorLogFunction)
        }.subscribeOnIo().subscribeNoOp()
    }

    private fun consumeMissedNewMatch(match: ChatRoomModel) {
        preferences.putString("last-missed-new-match-consumed", dateTimeFormatter.format(match.created))
    }

    private fun getGender(): Gender = genderSubject.value ?: Gender.UNDEFINED

    /**
     * True when no timestamp is stored, or when the match was created strictly after the stored
     * one. For example, a stored 10:00 and a match at 10:05 give true, while an equal time gives
     * false.
     */
    private fun isPossibleToConsumeMissedNewMatch(newMatch: ChatRoomModel): Boolean {
        val lastMissedConsumed = preferences.getString("last-missed-new-match-consumed")?.let { LocalDateTime.parse(it, dateTimeFormatter) }

        return if (lastMissedConsumed != null) {
            lastMissedConsumed.isBefore(newMatch.created)
        } else true
    }

    fun isFemale(): Boolean = getGender() == Gender.FEMALE

    override fun fetchChatRooms(forceRefresh: Boolean): Observable<List<ChatRoomModel>> {
        // Non-female users get a stream that completes without emitting, and so do users whose
        // gender has not loaded yet.
        if (!isFemale()) {
            return Observable.empty()
        }

        // An empty server result leaves the cache empty, so the next call loads again even without
        // forceRefresh.
        return if (forceRefresh || cachedMatches.isEmpty()) {
            userRepository.loadNewMatches()
                .subscribeOnIoAndObserveOnMainThread()
                .map { pageModel ->
                    val newMatches = pageModel.results
                    // After observeOn this map runs on the main thread, so the cache is cleared
                    // and refilled there. Null results become an empty list.
                    cachedMatches.clear()
                    cachedMatches.addAll(newMatches.orEmpty())
                    newMatches.orEmpty()
                }
        } else {
            // Emits a copy of the cached list, not the live one.
            Observable.just(cachedMatches.toList())
        }
    }
}
