/*
 * Builds the Discover screen's Epoxy list from a triple of profiles. The second profile becomes
 * the swipeable card and the third is passed along as the next card. Below the card come metadata,
 * visible info keywords, the remaining media interleaved with prompts, and a report row; with no
 * second profile an empty view is built instead. Setters for the card set, online status, coach
 * mark and double-heart count store their state and request a rebuild. Card callbacks forward DMs,
 * hearts and passes to the DiscoverView, track whether the card is expanded, and log analytics
 * events through EventTracker.
 */
package com.galtedor.vana.ui.home.discover

import android.view.View
import com.airbnb.epoxy.AsyncEpoxyController
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.model.content2.UserContentImage
import com.galtedor.vana.model.content2.UserContentVideo
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.model.user.UserProfile
import com.galtedor.vana.model.user.information.AbstractUserInfoField
import com.galtedor.vana.model.user.information.UserInfoField
import com.galtedor.vana.model.user.prompt.UserPrompt
import com.galtedor.vana.ui.base.profile.model.ProfileInformationViewModel_
import com.galtedor.vana.ui.base.profile.model.ProfileMetadataViewModel_
import com.galtedor.vana.ui.base.profile.model.ProfilePhotoViewModel_
import com.galtedor.vana.ui.base.profile.model.ProfilePromptItemViewModel_
import com.galtedor.vana.ui.base.profile.model.ProfileReportViewModel_
import com.galtedor.vana.ui.base.profile.model.ProfileVideoViewModel_
import com.galtedor.vana.ui.base.profile.widget.SwipeGestureView
import com.galtedor.vana.ui.home.discover.DiscoverView.ProfileSource

/**
 * As an AsyncEpoxyController this builds models off the main thread; every field that buildModels
 * reads is changed only by a setter that then calls requestModelBuild.
 */
class DiscoverEpoxyController(
    private val appEvents: EventTracker,
    private val eventScreen: AnalyticsScreen,
    private val action: DiscoverView,
    private val listener: Listener
) : AsyncEpoxyController() {

    /**
     * Only the second and third entries are read here. A null set builds nothing at all, while a
     * set whose second entry is null shows the empty view.
     */
    private var profileCardSet: Triple<PeerProfile?, PeerProfile?, PeerProfile?>? = null
    /**
     * Set when the card expands and cleared when it is shown again; buildModels never reads it, so
     * changing it triggers no rebuild and callbacks read it at the moment they fire.
     */
    private var cardExpanded = false
    private var isDoubleHeartInvisible = false
    /**
     * Online state per profile id; an id never reported counts as offline when the card is built,
     * and entries stay across card sets.
     */
    private val onlineHashMap = HashMap<String, Boolean>()

    var isDmCoachMarkEnabled = false
        set(value) {
            field = value
            requestModelBuild()
        }

    var doubleHeartItemCount: Int = 0
        set(value) {
            field = value
            requestModelBuild()
        }

    /**
     * Uses a fixed id, so each rebuild updates the same card model rather than adding a new one;
     * nextProfile is null when there is no third profile.
     */
    private fun buildCardView(
        currentProfile: PeerProfile,
        nextProfile: PeerProfile?
    ) {
        DiscoverProfileViewModel_()
            .id(DISCOVER_PROFILE_MODEL)
            .dmCoachMarkEnabled(isDmCoachMarkEnabled)
            .online(onlineHashMap.getOrElse(currentProfile.id) { false })
            .doubleHeartItemCount(doubleHeartItemCount)
            .doubleHeartInvisible(isDoubleHeartInvisible)
            .animationCallback(object : DiscoverProfileView.AnimationCallback {
                override fun onHeartAnimationEnd(view: DiscoverProfileView) {
                    // Clearing the profiles waits until the view has finished collapsing, so the
                    // card set is not replaced mid-collapse.
                    view.runAfterCollapse {
                        action.onClearProfiles()
                    }
                }

                override fun onDoubleHeartAnimationEnd(view: DiscoverProfileView) {
                    action.onDoubleHeartSwipe()
                }
            })
            .onGestureStateChangedListener(object : SwipeGestureView.GestureStateListener {
                override fun onVerticalProgress(progress: Float, state: SwipeGestureView.GestureState) {
                    super.onVerticalProgress(progress, state)
                    // Forwards each vertical drag progress value to the host after the default
                    // handling.
                    listener.onCardExpandProgress(progress)
                }
            })
            .onActionListener(object : DiscoverProfileView.OnActionListener {
                override fun onDmClick(profile: PeerProfile) {
                    action.sendDirectMessage(profile, getActionFrom())
                    action.dismissDmCoachMark()
                }

                override fun onHeart(profile: PeerProfile, view: SwipeGestureView) {
                    action.sendHeart(profile, ProfileSource.CARD)
                }

                override fun onPass(profile: PeerProfile, view: SwipeGestureView) {
                    // Gestures are turned off before the pass is sent and the profiles cleared, so
                    // this card takes no more swipe input while the pass is handled.
                    view.setEnableGesture(false)
                    action.sendPass(profile, false, getActionFrom())
                    action.onClearProfiles()
                }

                override fun onDoubleHeart(profile: PeerProfile, view: SwipeGestureView) {
                    action.sendDoubleHeart(profile, ProfileSource.CARD)
                }
            })
            .onLoggingListener(object : DiscoverProfileView.OnLoggingListener {
                override fun logPass(profile: PeerProfile) {
                    // Example: passing an expanded profile that has videos logs one merged map
                    // with HAS_VIDEO=true and CARD_EXPANDED=true.
                    logEvent(AnalyticsAction.CLICK_PASS, getHasVideoEventParameter(profile) + getCardExpandedParameter())
                }

                override fun logHidden(profile: PeerProfile) {
                    // Expansion is recorded before logging, so later DM and pass actions report
                    // CARD_DETAIL as their source.
                    cardExpanded = true
                    logEvent(AnalyticsAction.CARD_EXPANDED, getHasVideoEventParameter(profile))
                }

                override fun logShown(profile: PeerProfile) {
                    cardExpanded = false
                }

                override fun onCollapsed(profile: PeerProfile) {
                    logEvent(AnalyticsAction.CLICK_CARD, getHasVideoEventParameter(profile))
                }

                override fun onDmLogged() {
                    action.dismissDmCoachMark()
                }
            })
            .current(currentProfile)
            .next(nextProfile)
            .onBind { _, _, _ ->
                action.onShowToast(currentProfile.id)
            }
            .onUnbind { _, _ ->
                action.onShowError(currentProfile.id)
            }
            .addTo(this)
    }

    private fun buildMetadata(profile: PeerProfile) {
        ProfileMetadataViewModel_()
            .id(PROFILE_METADATA_MODEL)
            .nickname(profile.nickname)
            .age(profile.age)
            .job(profile.role)
            .company(profile.company)
            .education(profile.education)
            .distance(profile.distance)
            .bio(
                profile.getInformationField(UserInfoField.BIO)?.asTextField?.let {
                    it.value?.text
                }
            )
            .gender(profile.gender)
            .addTo(this)
    }

    /**
     * Keyed by the content id, so each photo keeps its own model across rebuilds.
     */
    private fun buildPhotoContent(content: UserContentImage) {
        ProfilePhotoViewModel_()
            .id(content.id)
            .content(content)
            .addTo(this)
    }

    private fun buildProfileInformation(keywords: List<AbstractUserInfoField>) {
        // ifEmpty turns an empty visible list into null, so no information row is added when no
        // keyword is visible.
        val filteredProperties = AbstractUserInfoField.getVisible(keywords).ifEmpty { null }

        if (filteredProperties != null) {
            val withDivider = ProfileInformationViewModel_()
                .id(PROFILE_INFORMATION_MODEL)
                .keywords(filteredProperties)
            withDivider.addTo(this)
        }
    }

    /**
     * Prompt models are keyed by the prompt form's id. The reply button is always shown and sends
     * replies with CARD_DETAIL as the source, since prompts appear only below the card.
     */
    private fun buildPrompt(profile: PeerProfile, prompt: UserPrompt) {
        ProfilePromptItemViewModel_()
            .id(prompt.form.id)
            .emoji(prompt.form.icon.code)
            .question(prompt.form.question)
            .answer(prompt.answer)
            .dmBtnVisible(true)
            .dmClickListener(View.OnClickListener {
                action.sendPromptReply(profile, prompt, ProfileSource.CARD_DETAIL)
            })
            .addTo(this)
    }

    private fun buildReportView() {
        ProfileReportViewModel_()
            .id(PROFILE_REPORT_MODEL)
            .reportClickListener(View.OnClickListener {
                // The profile is looked up when the row is clicked, not when it is built, so the
                // report uses whatever second profile is current then; nothing happens if there is
                // none.
                profileCardSet?.getSecondProfile()
                    ?.let(listener::onReportClick)
            })
            .enableReport(true)
            .addTo(this)
    }

    private fun buildVideoContent(content: UserContentVideo) {
        ProfileVideoViewModel_()
            .id(content.id)
            .data(content)
            .addTo(this)
    }

    override fun buildModels() {
        profileCardSet?.let { set ->
            set.getSecondProfile()
                ?.let { currentProfile ->
                    buildCardView(currentProfile, set.getThirdProfile())
                    buildMetadata(currentProfile)
                    buildProfileInformation(currentProfile.informationFieldKeywords)

                    val contents = currentProfile.allMedia
                    // Prompts equal to the editable form of the factory's empty prompt are dropped
                    // before layout.
                    val prompts = currentProfile.prompts.filter { it != UserPrompt.FACTORY.empty.toEditable() }

                    // The first content is shown on the card; the rest alternate with prompts
                    if (contents.size > 1) {
                        // Example: with 4 media and 5 prompts, media 0 is on the card. The list
                        // then runs media 1, prompt 0, media 2, prompt 1, media 3, prompt 2, and
                        // the block below adds prompts 3 and 4.
                        val remainContents = contents.subList(1, contents.size)
                        // A content that is neither an image nor a video adds no model, but its
                        // paired prompt is still added.
                        remainContents.forEachIndexed { index, content ->
                            when (content) {
                                is UserContentImage -> {
                                    buildPhotoContent(content)
                                }
                                is UserContentVideo -> {
                                    buildVideoContent(content)
                                }
                            }

                            prompts.getOrNull(index)
                                ?.let { prompt -> buildPrompt(currentProfile, prompt) }
                        }
                        if (prompts.size > remainContents.size) {
                            prompts.subList(remainContents.size, prompts.size)
                                .forEach { prompt -> buildPrompt(currentProfile, prompt) }
                        }
                    } else {
                        // With zero or one media item, only prompts follow the card, kept in their
                        // original order.
                        prompts.forEach { prompt ->
                            buildPrompt(currentProfile, prompt)
                        }
                    }
                    // buildReportView returns Unit, so this let block is non-null and the empty
                    // view below is built only when there is no second profile.
                    buildReportView()
                } ?: DiscoverEmptyViewModel_()
                .id(ID_DISCOVER_EMPTY_VIEW)
                .settingClickListener(View.OnClickListener {
                    listener.openSetting()
                })
                .addTo(this)
        }
    }

    /**
     * True both when no card set is held and when the held set has no second profile.
     */
    fun isEmpty() = profileCardSet?.getSecondProfile() == null

    /**
     * isDoubleHeartInvisible defaults to false, so a call that omits it makes the double heart
     * visible again.
     */
    fun setProfileCardSet(
        cardSet: Triple<PeerProfile?, PeerProfile?, PeerProfile?>?,
        isDoubleHeartInvisible: Boolean = false
    ) {
        this.profileCardSet = cardSet
        this.isDoubleHeartInvisible = isDoubleHeartInvisible
        requestModelBuild()
    }

    fun notifyPartnerOnlineStatus(partnerId: String, online: Boolean) {
        onlineHashMap[partnerId] = online
        requestModelBuild()
    }

    /**
     * CARD_DETAIL after the card was expanded and until it is shown again; CARD otherwise,
     * including before any logging callback has fired.
     */
    private fun getActionFrom() = if (cardExpanded) {
        ProfileSource.CARD_DETAIL
    } else {
        ProfileSource.CARD
    }

    private fun getCardExpandedParameter() = mapOf(Pair(AnalyticsParam.CARD_EXPANDED, cardExpanded))

    private fun getHasVideoEventParameter(profile: UserProfile) =
        mapOf(Pair(AnalyticsParam.HAS_VIDEO, profile.hasVideos))

    /**
     * Every event is logged against the screen given at construction; the default empty map logs
     * the event with no parameters.
     */
    private fun logEvent(
        event: AnalyticsAction,
        eventParams: Map<AnalyticsParam, Boolean> = emptyMap()
    ) {
        appEvents.logEvent(eventScreen, event, eventParams)
    }

    interface Listener {
        /**
         * Receives each raw vertical progress value from the card's gesture view.
         */
        fun onCardExpandProgress(offsetFromLeft: Float)

        fun onReportClick(profile: PeerProfile)

        fun openSetting()
    }

    /**
     * Fixed ids for rows that appear once per build; media and prompt rows use ids from their data
     * instead.
     */
    companion object {
        private const val ID_DISCOVER_EMPTY_VIEW = "id-discover-empty-view"

        private const val PROFILE_REPORT_MODEL = "profile-report"
        private const val PROFILE_INFORMATION_MODEL = "profile-keyword-information-view"
        private const val PROFILE_METADATA_MODEL = "profile-metadata"
        private const val DISCOVER_PROFILE_MODEL = "discover-profile"
    }
}
