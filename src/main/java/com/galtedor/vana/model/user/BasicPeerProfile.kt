/*
 * Models another user's profile as the current user sees it, adding distance and an interaction
 * state whose tags drive the heart, double-heart, badge and match flags. Each flag getter
 * delegates to PeerProfileUtil, both in the interface defaults and in the Impl overrides. External
 * tags stand for my actions and internal tags for the peer's, while the legacy flags and isMatched
 * also query ReadStateTracker.instance by id. Instances come from companion create, and withHeart
 * or withDoubleHeart return a new Impl built by copy.
 */
package com.galtedor.vana.model.user

import com.galtedor.vana.model.content2.ContentThumbnail
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.t.ReadStateTracker
import kotlinx.android.parcel.Parcelize

interface BasicPeerProfile : BasicUserProfile {

    val distance: Double?

    val interaction: UserInteractionState?

    /**
     * 내가 보낸 좋아요/슈퍼좋아요 여부
     */
    val isHeartedByMe: Boolean get() = PeerProfileUtil.isHeartedByMe(this)
    val isDoubleHeartedByMe: Boolean get() = PeerProfileUtil.isDoubleHeartedByMe(this)

    @Deprecated("아키텍처 변경 후 제거", replaceWith = ReplaceWith("isHeartedByMe()"))
    val isHeartedByMeLegacy: Boolean get() = PeerProfileUtil.isHeartedByMeLegacy(this)

    @Deprecated("아키텍처 변경 후 제거", replaceWith = ReplaceWith("isDoubleHeartedByMe()"))
    val isDoubleHeartedByMeLegacy: Boolean get() = PeerProfileUtil.isDoubleHeartedByMeLegacy(this)

    /**
     * 매칭 성공 여부
     */
    val isMatched: Boolean get() = PeerProfileUtil.isMatched(this)

    /**
     * Peer 가 나에게 보낸 좋아요/슈퍼좋아요 여부
     */
    val isHeartedByPeer: Boolean get() = PeerProfileUtil.isHeartedByPeer(this)
    val isDoubleHeartedByPeer: Boolean get() = PeerProfileUtil.isDoubleHeartedByPeer(this)

    @Deprecated("Old logic 과의 호환성 유지를 위해 구현")
    val badgeType: InventoryItemType? get() = PeerProfileUtil.resolveInventoryItemType(this)

    fun withDoubleHeart(): BasicPeerProfile
    fun withHeart(): BasicPeerProfile

    /**
     * Stateless helpers that hold the actual flag logic; each takes the profile explicitly so the
     * interface defaults and Impl can share it.
     */
    object PeerProfileUtil {

        /**
         * Tags from both directions are merged into one set, so a badge appears whichever side
         * boosted; the first matching branch wins, e.g. tags {HEART, BOOST} give HyperMatch and
         * any DOUBLE_HEART gives DoubleHeart. Returns null when interaction is null or none of
         * these tags is present.
         */
        fun resolveInventoryItemType(profile: BasicPeerProfile): InventoryItemType? {
            val tags = HashSet<BoostOption>().apply {
                addAll(profile.interaction?.external?.tags ?: emptyList())
                addAll(profile.interaction?.internal?.tags ?: emptyList())
            }
            return when {
                tags.contains(BoostOption.DOUBLE_HEART) -> InventoryItemType.DoubleHeart
                tags.contains(BoostOption.BOOST) -> InventoryItemType.HyperMatch
                tags.contains(BoostOption.HEART) -> InventoryItemType.Heart
                else -> null
            }
        }

        fun isHeartedByMe(profile: BasicPeerProfile): Boolean {
            return PeerProfileUtil.hasHeartTag(profile)
        }

        fun isHeartedByPeer(profile: BasicPeerProfile): Boolean{
            return PeerProfileUtil.hasHeartTagFromPeer(profile)
        }

        @Deprecated("아키텍처 변경 후 제거", replaceWith = ReplaceWith("isHeartedByMe()"))
        fun isHeartedByMeLegacy(profile: BasicPeerProfile): Boolean {
            return isHeartedByMeLegacyByIds(profile)
        }

        fun isDoubleHeartedByMe(profile: BasicPeerProfile): Boolean {
            return hasDoubleHeartTag(profile)
        }

        @Deprecated("아키텍처 변경 후 제거", replaceWith = ReplaceWith("isDoubleHeartedByMe()"))
        fun isDoubleHeartedByMeLegacy(profile: BasicPeerProfile): Boolean {
            // True when the tag check passes or when ReadStateTracker reports the id as read, so a
            // profile without a DOUBLE_HEART tag can still count as double-hearted here.
            return profile.isDoubleHeartedByMe || ReadStateTracker.instance.isRead(profile.id)
        }

        fun isDoubleHeartedByPeer(profile: BasicPeerProfile): Boolean {
            return hasDoubleHeartTagFromPeer(profile)
        }

        fun isMatched(profile: BasicPeerProfile): Boolean {
            return isMatchedByIds(profile)
        }

        private fun isHeartedByMeLegacyByIds(profile: BasicPeerProfile): Boolean {
            // Widens isHeartedByMe: an external HEART tag, a first-seen id or a read id in
            // ReadStateTracker each make this true.
            return profile.isHeartedByMe || ReadStateTracker.instance.isFirstSeen(profile.id) || ReadStateTracker.instance.isRead(profile.id)
        }

        /**
         * A null interaction, external state or tag list yields false, because the safe-call chain
         * ends in null and null == true is false.
         */
        private fun hasDoubleHeartTag(profile: BasicPeerProfile): Boolean {
            return profile.interaction?.external?.tags?.any {it == BoostOption.DOUBLE_HEART} == true
        }

        private fun hasDoubleHeartTagFromPeer(profile: BasicPeerProfile): Boolean {
            return profile.interaction?.internal?.tags?.any {it == BoostOption.DOUBLE_HEART} == true
        }

        private fun hasHeartTag(profile: BasicPeerProfile): Boolean {
            return profile.interaction?.external?.tags?.any {it == BoostOption.HEART} == true
        }

        private fun hasHeartTagFromPeer(profile: BasicPeerProfile): Boolean {
            return profile.interaction?.internal?.tags?.any {it == BoostOption.HEART} == true
        }

        /**
         * Ignores interaction tags entirely; the result comes from ReadStateTracker by id and is
         * true if either isShown or isSaved holds.
         */
        private fun isMatchedByIds(profile: BasicPeerProfile): Boolean {
            return ReadStateTracker.instance.isShown(profile.id) || ReadStateTracker.instance.isSaved(profile.id)
        }

        fun withDoubleHeart(profile: BasicPeerProfile): BasicPeerProfile {
            return withTag(profile, BoostOption.DOUBLE_HEART)
        }

        fun withHeart(profile: BasicPeerProfile): BasicPeerProfile {
            return withTag(profile, BoostOption.HEART)
        }

        // Only Impl instances can be copied; other implementations fail the cast.
        private fun withTag(profile: BasicPeerProfile, tag: BoostOption): BasicPeerProfile {
            // A missing interaction is replaced by UserInteractionState.default before the tag is
            // added, so hearting a profile with no prior state still gives a non-null interaction.
            val updated = (profile.interaction ?: UserInteractionState.default).addTag(tag)
            // copy keeps every other field, so the result differs from the input only in
            // interaction; callers must use the returned value because the input's properties are
            // read-only.
            return (profile as Companion.Impl).copy(interaction = updated)
        }

        fun getSrn(profile: BasicPeerProfile): String {
            return BasicUserProfile.UserProfileUtil.buildSrn(profile)
        }
    }


    companion object {
        /**
         * Impl is private, so code outside this interface can obtain an Impl only through this
         * factory.
         */
        fun create(
            id: String,
            nickname: CharSequence,
            gender: Gender?,
            age: Int?,
            bornAt: Int?,
            context: String?,
            thumbnail: ContentThumbnail?,
            distance: Double?,
            interaction: UserInteractionState?
        ): BasicPeerProfile {
            // Arguments are passed by position, so bornAt lands in Impl's birthYear; keep this
            // order in step with Impl's constructor.
            return Impl(
                id,
                nickname,
                gender,
                age,
                bornAt,
                context,
                thumbnail,
                distance,
                interaction
            )
        }

        @Parcelize
        private data class Impl constructor(
            override val id: String,
            override val nickname: CharSequence,
            override val gender: Gender?,
            override val age: Int?,
            val birthYear: Int?,
            override val context: String?,
            override val thumbnail: ContentThumbnail?,
            override val distance: Double?,
            override val interaction: UserInteractionState?
        ) : BasicPeerProfile {
            /**
             * The overrides below call the same PeerProfileUtil functions as the interface
             * defaults, so Impl returns the same values the defaults would.
             */
            override val srn: String
                get() = PeerProfileUtil.getSrn(this)

            override val isHeartedByMe: Boolean
                get() {
                    return PeerProfileUtil.isHeartedByMe(this)
                }
            override val isHeartedByPeer: Boolean
                get() {
                    return PeerProfileUtil.isHeartedByPeer(this)
                }

            @Deprecated("아키텍처 변경 후 제거", replaceWith = ReplaceWith("isHeartedByMe()"))
            override val isHeartedByMeLegacy: Boolean
                get() {
                    return PeerProfileUtil.isHeartedByMeLegacy(this)
                }

            override val isDoubleHeartedByMe: Boolean
                get() {
                    return PeerProfileUtil.isDoubleHeartedByMe(this)
                }

            @Deprecated("아키텍처 변경 후 제거", replaceWith = ReplaceWith("isDoubleHeartedByMe()"))
            override val isDoubleHeartedByMeLegacy: Boolean
                get() {
                    return PeerProfileUtil.isDoubleHeartedByMeLegacy(this)
                }
            override val isDoubleHeartedByPeer: Boolean
                get() {
                    return PeerProfileUtil.isDoubleHeartedByPeer(this)
                }
            override val isMatched: Boolean
                get() {
                    return PeerProfileUtil.isMatched(this)
                }
            override val badgeType: InventoryItemType?
                get() = PeerProfileUtil.resolveInventoryItemType(this)

            override fun withDoubleHeart(): BasicPeerProfile {
                return PeerProfileUtil.withDoubleHeart(this)
            }

            override fun withHeart(): BasicPeerProfile {
                return PeerProfileUtil.withHeart(this)
            }
        }
    }
}
