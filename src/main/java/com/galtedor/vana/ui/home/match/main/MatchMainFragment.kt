/*
 * Runs the home screen's match tab, which has a horizontal match list plus a two-page pager with a
 * tab bar above it for the vibe-check and message pages. onViewCreated builds the list and pager
 * and subscribes view-model streams that feed the controller and the tab labels. onShown reloads
 * matches, chat rooms and vibe history each time the screen is shown. A tab tap moves the pager,
 * and the pager's page callback selects the tab, logs it and resets the tab state. Results from
 * the chat and missed-call screens go back into the view model or the tab selection.
 */
package com.galtedor.vana.ui.home.match.main

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.analytics.buildHeartState
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.databinding.FragmentMatchBinding
import com.galtedor.vana.missedcall.PopupType
import com.galtedor.vana.push.NotificationType
import com.galtedor.vana.ui.DeepLinkActivity
import com.galtedor.vana.ui.chat.ChatActivity
import com.galtedor.vana.ui.heartme.user.UsersHeartMeActivity
import com.galtedor.vana.ui.home.match.MatchBaseFragment
import com.galtedor.vana.ui.home.match.MatchController
import com.galtedor.vana.ui.home.match.tab.ChatTabView2
import com.galtedor.vana.ui.missedCall.MissedCallActivity
import com.galtedor.vana.ui.missedCall.after.MissedCallAfterDialog
import com.galtedor.vana.navigation.ActivityLauncher.startIntentFromContext as startActivitySafely
import com.galtedor.vana.rx.ioToMain as applySchedulers
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.autoDisposeOnStop
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.rx.subscribeNoOpProxy
import com.galtedor.vana.rx.subscribeProxyIgnoringErrors

import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class MatchMainFragment : MatchBaseFragment() {
    private val viewModel: MatchViewModel by viewModel()
    /**
     * Built lazily on first access, which is the restore call in onCreate, so the view model is
     * resolved and its bound hasChatRoomsRequest reference is captured then.
     */
    private val controller: MatchController by lazy { createMatchController() }
    private lateinit var binding: FragmentMatchBinding

    /**
     * Every page change, whether it comes from a swipe or from a tab tap in setupViewPager,
     * selects the matching tab, logs it, shows the tab bar again and clears the vibe-check state
     * in the view model.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            // Only PAGE_LOCK maps to the vibe-check tab, and any other position counts as
            // messages, so a page at PAGE_MATCH_MESSAGE gives MESSAGE.
            val tab = if (position == MatchPagerAdapter.PAGE_LOCK) {
                ChatTabView2.TabType.VIBE_CHECK
            } else {
                ChatTabView2.TabType.MESSAGE
            }
            selectTab(tab)
            resetTabState()
        }

    }

    //region Observers

    private fun observeChatRooms() {
        // The refresh is added to the fragment's disposables and also ends at onStop, so it lasts
        // for one shown period.
        addDisposable(
                viewModel.refreshChatRooms()
                        .autoDisposeOnStop(this)
                        .subscribeNoOpProxy()
        )
    }

    /**
     * Subscribed from the likes-me click, so the heart-me list opens only when the inventory
     * stream emits after that click, and this subscription ends at onStop.
     */
    private fun observeHeartMeClick() {
        viewModel.getInventoryEvents()
                .observeOnMainThread()
                .autoDisposeOnStop(this)
                .subscribe({ openHeartMeList() }, HeartMeErrorLogger)
    }

    private fun onMatchOut(data: Intent) {
        // A missing extra gives null, and then no chat room is removed.
        val matchId = data.getStringExtra(KEY_CHAT_ROOM_ID)

        matchId?.let { viewModel.removeChatRoom(it) }
    }

    private fun onMessageRead(data: Intent) {
        val matchId = data.getStringExtra(KEY_CHAT_ROOM_ID)

        matchId?.let { viewModel.dismissMatch(it) }
    }

    private fun setMatchCnt(count: Int) {
        // requireView throws if the view is gone, so this must only run while the view exists, as
        // its subscription on the main thread in observeMatchData ensures.
        val view: TextView = requireView().findViewById(ViewIds.tvMatchCountTxt)
        view.text = getString(R.string.message_match_count, count.toString())
    }

    private fun selectTab(tab: ChatTabView2.TabType) {
        // A link handled while Home is being created comes before this view; its pager then opens on page 0.
        if (::binding.isInitialized) binding.tabView.selectedTabType = tab
        // Analytics is logged even when the binding is not ready yet.
        logTabEvent(tab)
    }

    //endregion

    //region Setup

    private fun setupMatchList() {
        binding.matchList.apply {
            // A horizontal list that is not reversed.
            layoutManager = WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            setController(controller)
        }
    }

    private fun observeTabState() {
        binding.tabView.run {
            // Sets placeholder labels with an empty count until observeMatchData delivers real
            // counts.
            setVibeCheckText(getString(R.string.message_tap_missedcall, ""))
            setMessageText(getString(R.string.chatroom_message_count, ""))
        }

        viewModel.getScrollDirection()
                .autoDisposeOnDestroy(this)
                .subscribe({
                    // Scrolling up hides the tab bar, and any other direction shows it.
                    when (it) {
                        ScrollDirection.UP -> binding.tabView.hideView()
                        else -> binding.tabView.showView()
                    }
                }, TabErrorLogger)
    }

    private fun observeMissedCalls() {
        viewModel.getPeerProfile()
                .autoDisposeOnDestroy(this)
                .subscribe({
                    // Each emitted peer profile opens the missed-call screen, and its result comes
                    // back in onActivityResult under REQUEST_CODE_MISSED.
                    startActivityForResult(
                            MissedCallActivity.createIntent(requireContext(), it),
                            REQUEST_CODE_MISSED)
                }, MissedCallErrorLogger)

        viewModel.getMissedCallPopup()
                .applySchedulers()
                .autoDisposeOnDestroy(this)
                .subscribe({ type ->
                    when (type) {
                        // Only this popup type is acted on, and any other type is ignored.
                        PopupType.MORE_MISSED_CALL_POPUP -> showMissedCallPopup()
                    }
                }, MissedPopupErrorLogger)
    }

    private fun observeMatchData() {
        viewModel.observeLikesMe()
                .observeOnMainThread()
                .autoDisposeOnDestroy(this)
                .subscribe({ controller.likesMeItem = it }, LikesMeErrorLogger)

        viewModel.getChatRooms()
                .observeOnMainThread()
                .autoDisposeOnDestroy(this)
                .subscribe({
                    // Replacing matchItems hands the whole list to the controller to rebuild its
                    // models.
                    controller.matchItems = it
                }, MatchItemsErrorLogger)

        viewModel.getMatchCount()
                .observeOnMainThread()
                .autoDisposeOnDestroy(this)
                .subscribe(::setMatchCnt, MatchCountErrorLogger)

        // distinctUntilChanged skips repeated counts, so an unchanged count does not redo the
        // label.
        viewModel.getLikesMeCount()
                .distinctUntilChanged()
                .map {
                    // Counts above 99 use the fixed overflow string: 100 shows that string, while
                    // 99 is formatted into the count string as "99".
                    if (it > 99)
                        getString(R.string.message_tap_missedcall_etc)
                    else
                        getString(R.string.message_tap_missedcall, it.toString())
                }
                .autoDisposeOnDestroy(this)
                .subscribe({ binding.tabView.setVibeCheckText(it) }, VibeTextErrorLogger)

        // There is no distinctUntilChanged here, so every emission formats and sets the label
        // again, with the same over-99 rule.
        viewModel.getUnreadMatchCount()
                .map {
                    if (it > 99)
                        getString(R.string.chatroom_message_count_etc)
                    else
                        getString(R.string.chatroom_message_count, it.toString())
                }
                .autoDisposeOnDestroy(this)
                .subscribe({ binding.tabView.setMessageText(it) }, MessageTextErrorLogger)
    }

    private fun setupViewPager() {
        val pager = binding.messagesPager.apply {
            adapter = MatchPagerAdapter(requireActivity())
            registerOnPageChangeCallback(pageChangeCallback)
        }

        // A tab tap only moves the pager, and the page callback then does the tab selection and
        // logging.
        binding.tabView.tabListener = {
            if (it == ChatTabView2.TabType.VIBE_CHECK) {
                pager.currentItem = MatchPagerAdapter.PAGE_LOCK
            } else {
                pager.currentItem = MatchPagerAdapter.PAGE_MATCH_MESSAGE
            }
        }
    }

    private fun showMissedCallPopup() {
        // On confirm in the dialog, the vibe-check tab is selected and the missed-call list is
        // opened through the deep-link activity with no extra payload.
        MissedCallAfterDialog.show(parentFragmentManager) {
            selectTab(ChatTabView2.TabType.VIBE_CHECK)
            startActivity(DeepLinkActivity.missedCallListIntent(requireContext(), NotificationType.GENERAL, null))
        }
    }

    private fun resetTabState() {
        // The tab bar may have been hidden by an upward scroll, so a page change brings it back.
        binding.tabView.showView()
        viewModel.clearVibeCheck()
    }

    //endregion

    //region Open activity

    private fun openHeartMeList() {
        // With no context, as when detached, nothing is started.
        context?.apply {
            val intent = Intent(this, UsersHeartMeActivity::class.java)
            startActivitySafely(this, intent)
        }
    }

    //endregion

    //region Controller

    private fun createMatchController(): MatchController {
        // The controller only reports clicks and paging requests, and the fragment turns them into
        // analytics, screen launches and view-model loads.
        return MatchController(
                onClickLikesMe = {
                    logEvent(screenType, AnalyticsAction.CLICK_HEART_ME)
                    observeHeartMeClick()
                },
                onClickMatchIcon = { chatRoomId, profile, isFirstMeeting ->
                    logEvent(screenType, AnalyticsAction.CLICK_MATCH, profile.buildHeartState())
                    val intent = Intent(context, ChatActivity::class.java)
                    intent.putExtra(KEY_CHAT_ROOM_ID, chatRoomId)

                    startActivityForResult(intent, REQUEST_CODE_CHAT_ACTIVITY)
                },
                loadMatches = { loadMatches() },
                hasMoreMessage = viewModel::hasChatRoomsRequest
        )
    }

    //endregion

    //region Load data

    private fun loadMatches(skipCache: Boolean = false) {
        // The load ends at onStop, so a load still running when the screen stops is dropped.
        addDisposable(
                viewModel.loadMatches(skipCache)
                        .autoDisposeOnStop(this)
                        .subscribeNoOpProxy()
        )
    }

    private fun loadChatRooms() {
        // Uses the same refreshChatRooms call as observeChatRooms, and onShown calls both.
        addDisposable(
                viewModel.refreshChatRooms()
                        .autoDisposeOnStop(this)
                        .subscribeNoOpProxy()
        )
    }

    //endregion

    //region Examine UI states

    private fun logTabEvent(tabType: ChatTabView2.TabType) {
        when (tabType) {
            ChatTabView2.TabType.VIBE_CHECK -> logEvent(screenType, AnalyticsAction.TAP_MISSED)
            ChatTabView2.TabType.MESSAGE -> logEvent(screenType, AnalyticsAction.TAP_MESSAGE)
        }
    }

    private fun markMatchesSeen() {
        viewModel.refresh()
    }

    //endregion

    /**
     * Main / App lifecycle
     */

    override fun onShown(fromBackground: Boolean) {
        super.onShown(fromBackground)

        // The order on each showing is to load fresh matches, refresh chat rooms, refresh the view
        // model, refresh chat rooms again and load vibe history, then log the screen view.
        loadMatches(true)
        observeChatRooms()
        markMatchesSeen()
        loadChatRooms()
        // Errors from the vibe-history load are swallowed, so a failure there leaves the screen as
        // it is.
        viewModel.loadVibeHistory(true).autoDisposeOnStop(this).subscribeProxyIgnoringErrors()
        logScreenView(screenType)
    }

    override fun onSaveState(savedInstanceState: Bundle) {
        // The default of -1 means no stored tab, and that value, like any value other than 0 or 1,
        // leaves the tab as it is.
        val tab = savedInstanceState.getInt(KEY_CURRENT_TAB, -1)

        // 0 is the vibe check tab, 1 the message tab
        when (tab) {
            1 -> selectTab(ChatTabView2.TabType.MESSAGE)
            0 -> selectTab(ChatTabView2.TabType.VIBE_CHECK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data counts, and its intent action picks the handler, while
        // unknown actions are ignored.
        if (requestCode == REQUEST_CODE_CHAT_ACTIVITY && resultCode == RESULT_OK && data != null) {
            when (data.action) {
                ACTION_MATCH_OUT -> onMatchOut(data)
                ACTION_MESSAGE_READ -> onMessageRead(data)
            }
        }

        // A missed-call result only switches the tab and does not move the pager.
        if (requestCode == REQUEST_CODE_MISSED && resultCode == RESULT_OK && data != null) {
            when (data.action) {
                ACTION_SHOW_MISSED_CALL -> {
                    selectTab(ChatTabView2.TabType.VIBE_CHECK)
                }
            }
        }
    }

    /**
     * Android lifecycle
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores the controller's saved state before any view exists, and a null bundle is
        // passed straight through.
        controller.onRestoreInstanceState(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the container's layout params are not applied here.
        binding = FragmentMatchBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        // Any queued controller build is cancelled before the base teardown of the view.
        controller.cancelPendingModelBuild()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        controller.onSaveInstanceState(outState)
    }

    /**
     * The list gets its controller before observeMatchData starts pushing items into it, and the
     * pager and its listener exist before the tab state is observed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupMatchList()
        observeMatchData()
        observeMissedCalls()
        setupViewPager()
        observeTabState()
    }

    companion object {
        /**
         * The key and action strings must match those used in the result intents that
         * onActivityResult reads.
         */
        private const val KEY_CHAT_ROOM_ID = "chatroom-id"
        private const val KEY_CURRENT_TAB = "selected-tab"

        private const val ACTION_MATCH_OUT = "action-match-out"
        private const val ACTION_MESSAGE_READ = "action-read"
        private const val ACTION_SHOW_MISSED_CALL = "show-missed-list"

        /**
         * The request codes tell the two results apart in onActivityResult.
         */
        private const val REQUEST_CODE_MISSED = 1001
        private const val REQUEST_CODE_CHAT_ACTIVITY = 2000

        private val screenType = AnalyticsScreen.HOME_MESSAGE
    }

    /**
     * Each of these objects logs the stream's error through Timber and nothing else, with one
     * named object for each subscription.
     */
    object HeartMeErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            Timber.e(e)
        }
    }

    object TabErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            Timber.e(e)
        }
    }

    object MissedCallErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            Timber.e(e)
        }
    }

    object MissedPopupErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            Timber.e(e)
        }
    }

    object VibeTextErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            Timber.e(e)
        }
    }

    object MessageTextErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            Timber.e(e)
        }
    }

    object LikesMeErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            Timber.e(e)
        }
    }

    object MatchItemsErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            Timber.e(e)
        }
    }

    object MatchCountErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            Timber.e(e)
        }
    }
}
