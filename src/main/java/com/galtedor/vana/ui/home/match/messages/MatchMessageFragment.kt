/*
 * Shows the user's chat rooms in a scrolling list and routes taps on them to the chat screen, a
 * profile dialog or the discover deep link. The view model's chat-room stream is subscribed once
 * the view exists and replaces the controller's whole item list on each emission. Scroll listeners
 * report direction to the view model and trigger loadMessages, whose own result is discarded, so
 * the list only changes through that stream. The controller's listener also lets rows start and
 * stop online-status observation through the view model. The binding is set in onCreateView and
 * must exist before onViewCreated sets up the list.
 */
package com.galtedor.vana.ui.home.match.messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.EventTrackerProvider
import com.galtedor.vana.analytics.buildHeartState
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.databinding.FragmentMatchMessagesBinding
import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.push.NotificationType
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.autoDisposeOnStop
import com.galtedor.vana.rx.subscribeNoOpProxy
import com.galtedor.vana.ui.DeepLinkActivity
import com.galtedor.vana.ui.base.ScrollControllableLinearLayoutManager
import com.galtedor.vana.ui.base.profile.dialog.PartnerProfileDialog
import com.galtedor.vana.ui.chat.ChatActivity
import com.galtedor.vana.ui.home.match.main.LoadMoreScrollListener
import com.galtedor.vana.ui.home.match.main.ScrollDirectionListener
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class MatchMessageFragment : Fragment(), EventTrackerProvider {

  override fun tracker(): EventTracker
    = get()

  private lateinit var binding: FragmentMatchMessagesBinding

  private val viewModel: MatchMessageViewModel by viewModel()
  /**
   * Created lazily on first use, which is setupRecyclerView, so the anonymous listener captures
   * this fragment's view model.
   */
  private val controller: MatchMessageController by lazy { createController() }
  private fun createController() = MatchMessageController(object : MatchMessageController.MatchMessageListener {

    override fun unobserveOnline(peerId: String) = viewModel.stopObservingOnline(peerId)

    override fun observeOnline(peerId: String, observer: (Boolean) -> Unit) = viewModel.startObservingOnline(peerId, observer)

    override fun onChatRoomClick(chatRoom: ChatRoomModel) {
      val chatRoomId = chatRoom.roomId
      val user = chatRoom.partner
      // A room missing either its id or its partner is ignored: the early return skips both the
      // analytics event and navigation.
      openChat(chatRoomId ?: return, user ?: return)
    }
    override fun onThumbnailClick(user: PeerProfile) {
      logEvent(eventMessageMissed, AnalyticsAction.CLICK_PROFILE)
      showProfileDialog(user.id)
    }
    override fun onGotoDiscover() = openDeepLink()
  })

  /**
   * Disposal is tied to onStop, so a load still pending when the fragment stops is cancelled; each
   * scroll trigger starts a fresh call.
   */
  private fun loadMessages() = viewModel.loadMessage().autoDisposeOnStop(this).subscribeNoOpProxy()

  private fun setupRecyclerView() = binding.messages.apply {
    layoutManager = ScrollControllableLinearLayoutManager(context)
    setController(controller)

    addOnScrollListener(ScrollDirectionListener(viewModel::navigateTo))
    // Before calling loadMessages, the listener asks the view model whether to hold off and asks
    // the controller for the number of items it holds.
    addOnScrollListener(
      LoadMoreScrollListener(
        isLoading = { viewModel.hasMatchMessages() },
        itemCount = { controller.getSize() },
        loadMore = { loadMessages() }
      )
    )
  }

  /**
   * Scoped to destroy rather than stop, so the list keeps receiving updates while the fragment is
   * stopped; errors are only logged.
   */
  private fun observeChatRooms() = viewModel
    .getChatRooms()
    .autoDisposeOnDestroy(this)
    .subscribe(
      { chatRooms -> controller.chatRoomItems = chatRooms },
      Timber::e
    )

  /**
   * Profile dialog
   */
  private fun showProfileDialog(uid: String) = viewModel
    .getPeerProfile(uid)
    // Ignores the profile with the reserved id
    .filter { it.id != "00000000-0000-0000-0000-000000000001" }
    .autoDisposeOnDestroy(this)
    .subscribe(
      { PartnerProfileDialog.show(parentFragmentManager, it) },
      Timber::e
    )

  private fun openChat(chatId: String, partner: PeerProfile) {
    // The event carries the partner's heart state, logged before the chat activity starts.
    logEvent(eventMessage, AnalyticsAction.CLICK_CHAT, partner.buildHeartState())
    startActivityForResult(ChatActivity.createIntent(requireContext(), chatId), 2000)
  }

  /* Opens the general deep link */
  private fun openDeepLink() = startActivity(DeepLinkActivity.discoverIntent(requireContext(), NotificationType.GENERAL, null))
  /**
   * Fragment lifecycle
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = FragmentMatchMessagesBinding.inflate(inflater)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The recycler view is set up first so the controller is attached before the first chat-room
    // emission is assigned to it.
    setupRecyclerView()
    observeChatRooms()
  }

  companion object {
    /**
     * Row clicks are logged under HOME_MESSAGE, while thumbnail clicks that open a profile are
     * logged under HOME_MESSAGE_MISSED.
     */
    private val eventMessage = AnalyticsScreen.HOME_MESSAGE
    private val eventMessageMissed = AnalyticsScreen.HOME_MESSAGE_MISSED
  }
}
