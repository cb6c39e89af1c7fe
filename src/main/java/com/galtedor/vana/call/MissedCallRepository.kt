/*
 * Loads call history in pages from VibeCheckRepository and keeps the next-page cursor under a
 * single state tag of the delegated StateManager. Each page is mapped to VibeCheckHistoryModel
 * items, merged by id into an in-memory list, sorted newest first and published as a snapshot
 * through a BehaviorSubject. The server's total count goes out through a second subject. Passing
 * reload clears both the tag state and the list before the request, so results build up from
 * scratch.
 */
package com.galtedor.vana.call

import android.net.Uri
import com.galtedor.vana.data.live.dataSrc.remote.dto.LiveTriggerType
import com.galtedor.vana.data.store.VibeCheckRepository
import com.galtedor.vana.state.StateManager
import com.galtedor.vana.chat.mapping.ChatTypeMapper
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.chat.ChatTag
import com.galtedor.vana.model.match.MatchRole
import com.galtedor.vana.model.match.VibeCheckHistoryModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import org.threeten.bp.Duration

class MissedCallRepository(private val vibeCheckRepository: VibeCheckRepository)
    : VibeCheckHistoryRepository,
    StateManager by StateManager.create(),
    ChatTypeMapper {
    /**
     * Holds the items gathered across all loaded pages. Only mergeHistory and a reload change it.
     */
    private val vibeCheckHistories: MutableList<VibeCheckHistoryModel> = mutableListOf()
    /**
     * Both subjects replay their latest value to new subscribers, but they emit nothing before the
     * first page loads.
     */
    private val historySubject: BehaviorSubject<List<VibeCheckHistoryModel>> = BehaviorSubject.create()
    private val totalCountSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    override fun observeVibeCheckHistory(reload: Boolean): Single<List<VibeCheckHistoryModel>> {
        if (reload) {
            clearState(TAG_HISTORY_MISSED_CALL)
            vibeCheckHistories.clear()
        }

        return vibeCheckRepository.getCalls(getCachedString(TAG_HISTORY_MISSED_CALL))
            .manageStates(TAG_HISTORY_MISSED_CALL)
            .doOnSuccess {
                // When next is null nothing is written, so the value already stored under the tag
                // stays as it was.
                it.next?.let { next -> putString(TAG_HISTORY_MISSED_CALL, next) }
            }
            .doOnSuccess {
                // The count is pushed on every page, and it feeds observeUnreadCount.
                totalCountSubject.onNext(it.totalCount)
            }
            .map {
                it.results.orEmpty().map {
                    val tags = it.room?.tags.orEmpty().map { tag -> findType(tag) }
                    // The id joins the room id and the created time, for example "r1" and "T5"
                    // give "r1T5". A missing room yields the prefix "null". mergeHistory relies on
                    // this id to match entries.
                    VibeCheckHistoryModel(
                        id = it.room?.id + it.createdTime.toString(),
                        roomId = it.room?.id,
                        nickname = it.room?.partner?.nickname,
                        thumbnail = it.room?.partner?.firstContent?.media?.thumbnail?.url?.let { Uri.parse(it) },
                        partnerId = it.room?.partner?.uId,
                        created = it.createdTime,
                        lastMessageTime = null,
                        tags = tags,
                        badgeType = when {
                            // BOOST wins when both tags are present. With no matching tag,
                            // including an empty list, the badge is HEART.
                            tags.contains(ChatTag.BOOST) -> ItemType.BOOST
                            tags.contains(ChatTag.DOUBLE_HEART) -> ItemType.DOUBLE_HEART
                            else -> ItemType.HEART
                        },
                        onAired = it.onAired,
                        peerRole = when (it.peerRole) {
                            LiveTriggerType.TARGET -> MatchRole.TARGET
                            LiveTriggerType.TRIGGER -> MatchRole.TRIGGER
                            null -> null
                        },
                        duration = it.duration?.let { Duration.parse(it) }
                    )
                }
            }
            .doOnSuccess(::mergeHistory)
    }

    // Replaces entries with the same id, appends new ones and keeps the newest first
    private fun mergeHistory(histories: List<VibeCheckHistoryModel>) {
        histories.forEach {
            // Each incoming item costs a linear search of the whole list, and a match is replaced
            // at the same index.
            vibeCheckHistories.find { prev -> prev.id == it.id }?.let { found ->
                vibeCheckHistories.indexOf(found).let { index ->
                    vibeCheckHistories[index] = it
                }
            } ?: vibeCheckHistories.add(it)
        }

        if (vibeCheckHistories.size > 1) {
            vibeCheckHistories.sortWith(CreatedTimeComparator())
        }

        publishHistory()
    }

    override fun isVibeCheckEnabled(): Boolean {
        return hasState(TAG_HISTORY_MISSED_CALL)
    }

    override fun observeUnreadCount(): Observable<Int> {
        return totalCountSubject
    }

    override fun observeHistory(): Observable<List<VibeCheckHistoryModel>> {
        return historySubject
    }

    private fun publishHistory() {
        // Emits a snapshot of the backing list, so later merges do not change what subscribers hold.
        historySubject.onNext(vibeCheckHistories.toList())
    }

    /**
     * Orders entries by created, newest first. Because compareValues ranks null below any value,
     * entries without a created time sort last.
     */
    internal class CreatedTimeComparator : Comparator<VibeCheckHistoryModel> {
        override fun compare(o1: VibeCheckHistoryModel, o2: VibeCheckHistoryModel): Int {
            return compareValues(o2.created, o1.created)
        }
    }

    companion object {
        private const val TAG_HISTORY_MISSED_CALL = "request-load-missed-call"
    }
}
