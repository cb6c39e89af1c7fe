/*
 * Shows a one-to-one chat room: it renders the view model's messages into an Epoxy list, sends
 * typed text, and shows the peer's nickname, thumbnail, online state and a small video profile
 * player. onViewCreated wires the views and subscriptions that live until destroy, while onStart
 * adds subscriptions that end at onStop, including the presence watches kept in disposables2. View
 * model streams drive the header, list rebuilds, the error state and leaving the room. Leaving,
 * reporting, reading and returning a call each set an activity result intent carrying the chat
 * room id. The video panel runs through a VideoControl that looks up a PlayerHelper in PlayerCache
 * under a per-instance key.
 */
package com.galtedor.vana.ui.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.analytics.HeartStateMapper.buildHeartState as profileParams
import com.galtedor.vana.data.presence.PresenceService
import com.galtedor.vana.util.display.DisplayUtil.dpToPx
import com.galtedor.vana.util.image.getBitmap as captureBitmap
import com.galtedor.vana.rx.ioToMain as applySchedulers
import com.galtedor.vana.rx.ioToMain as applySingleSchedulers
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.autoDisposeOnStop
import com.galtedor.vana.rx.autoDisposeOnDestroy as autoDisposeSingle
import com.galtedor.vana.rx.RxTimers.getErrorLogger as errorConsumer
import com.galtedor.vana.rx.observeOnMain
import com.galtedor.vana.rx.RxTimers.runDelayed
import com.galtedor.vana.push.PushService
import com.galtedor.vana.media.PlayerCache
import com.galtedor.vana.media.PlayerHelper
import com.galtedor.vana.model.chat.ChatMessage
import com.galtedor.vana.model.chat.ChatMessageType
import com.galtedor.vana.model.chat.ChatPrompt
import com.galtedor.vana.model.content2.UserContentVideo
import com.galtedor.vana.model.location.ReportReason
import com.galtedor.vana.model.location.SourceScreen
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.ui.base.BaseEpoxyController
import com.galtedor.vana.ui.base.BaseFragment
import com.galtedor.vana.ui.base.profile.dialog.PartnerProfileDialog
import com.galtedor.vana.ui.base.widget.video.SmallVideoProfileView
import com.galtedor.vana.ui.base.widget.video.VideoControl
import com.galtedor.vana.ui.InAppMessageEvents.InAppMessageEvent
import com.galtedor.vana.ui.InAppMessageEvents
import com.galtedor.vana.ui.chat.consumer.MatchOutDialog
import com.galtedor.vana.ui.chat.consumer.ChatroomMoreDialog
import com.galtedor.vana.ui.chat.consumer.ChatroomMessageDialog
import com.galtedor.vana.ui.chat.model.ChatMessagePromptMineView
import com.galtedor.vana.ui.chat.model.ChatMessagePromptPartnerView
import com.galtedor.vana.ui.chat.model.chatMessageMineView
import com.galtedor.vana.ui.chat.model.chatMessageOnlyPartnerView
import com.galtedor.vana.ui.chat.model.chatMessagePartnerView
import com.galtedor.vana.ui.chat.model.chatMessagePromptMineView
import com.galtedor.vana.ui.chat.model.chatMessagePromptPartnerView
import com.galtedor.vana.ui.chat.model.chatMessageVibeCheckCompleteView
import com.galtedor.vana.ui.chat.model.chatMessagedAtView
import com.galtedor.vana.ui.chat.model.chatVibeCheckCallView
import com.galtedor.vana.ui.dialog.ItemPopupLauncher
import com.galtedor.vana.ui.dialog2.ReportDialog
import com.galtedor.vana.ui.widget.UserProfileView
import com.galtedor.vana.util.ConfirmDialogType
import com.jakewharton.rxbinding3.view.clicks
import com.galtedor.vana.util2.subscribeThrottledClicks as onClick
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalDateTime
import timber.log.Timber

/**
 * Subscriptions end at one of two points: those bound with autoDisposeOnDestroy or
 * autoDisposeSingle end when the fragment is destroyed, and those bound with autoDisposeOnStop or
 * held in disposables2 end at onStop. This lets onStart re-create the second group on every start
 * without piling up duplicates.
 */
class ChatFragment : BaseFragment() {
    /**
     * The key embeds this fragment's toString, so the cache entry belongs to this instance rather
     * than to every chat screen.
     */
    private val playerKey: String by lazy { "key-media-player-chat-$this" }

    private val playerCache: PlayerCache by inject()

    private val presenceService: PresenceService by inject()

    private val pushSender: PushService by inject()

    /**
     * Starts as false, so subscribers get a value before the first layout pass.
     * observeKeyboardVisibility feeds it and scrollToBottomOnKeyboard reads it.
     */
    private val keyboardVisible = BehaviorSubject.createDefault(false)

    internal val viewModel: ChatViewModel by viewModel()

    /**
     * Read from the cache on every access, so once release() removes the entry, every caller sees
     * null and skips the player call.
     */
    private val playerManager: PlayerHelper?
        get() = playerCache[playerKey]

    override fun getLayoutId(): Int = R.layout.fragment_chat

    /**
     * Holds the online-status subscription and the presence watch handles added by
     * observePartnerOnline. observeOnlineStatus clears it, and so does onStop.
     */
    private val disposables2 = CompositeDisposable()

    override fun onDestroyView() {
        requireView().findViewById<SmallVideoProfileView>(R.id.svChat).releaseVideo()

        super.onDestroyView()
    }

    override fun onPause() {
        pauseVideoProfile()

        super.onPause()
    }

    override fun onStart() {
        super.onStart()

        // The control is only reinstalled when no player is cached under this instance's key, for
        // example after VideoControl.release removed it.
        if (!playerCache.snapshot().containsKey(playerKey)) {
            setupVideoControl()
        }

        observeItemDialogs()
        observeRoomForPush()
        resumeVideoProfile()
        observePeerProfile()
        observeOnlineStatus()
        // Called after the observers above are subscribed, so the room data it loads reaches them.
        viewModel.loadChatRoom()
        observeVideoCallState()

        eventTracker().logScreen(this, AnalyticsScreen.CHAT)
    }

    override fun onStop() {
        // Disposing here drops the presence watches while the screen is not visible; onStart
        // re-creates them through observePeerProfile and bindPeerProfile.
        disposables2.clear()

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val roomId = arguments?.getString("chatroom-id") ?: ""
                .apply { if (isEmpty()) activity?.finish() }

        setupMessageList()
        setupClickListeners()
        setupVideoProfiles()
        observeInputText()
        observeViewModel()
        observeKeyboardVisibility(view)
        scrollToBottomOnKeyboard()
        viewModel.openChatRoom(roomId)

        // Only the first peer profile counts here. When its id equals the fixed id compared
        // throughout this class, the input is disabled and the more and save buttons are hidden.
        // This overrides the save button visibility set earlier in setupClickListeners, which
        // checked only isInKorea.
        viewModel.observePeerProfile().firstOrError()
                .autoDisposeSingle(this)
                .subscribe({ profile ->
                    requireView().findViewById<EditText>(R.id.etMessage).isEnabled =
                            profile.id != "00000000-0000-0000-0000-000000000001"
                    requireView().findViewById<ImageButton>(R.id.btnMore).visibility =
                            if (profile.id != "00000000-0000-0000-0000-000000000001") View.VISIBLE else View.GONE
                    requireView().findViewById<ImageButton>(R.id.btnSave).visibility =
                            if (profile.id != "00000000-0000-0000-0000-000000000001" &&
                                    viewModel.isInKorea(context?.let { ContextCompat.getSystemService(it, TelephonyManager::class.java) }))
                                View.VISIBLE
                            else
                                View.GONE
                }, Timber::e)
    }

    private fun observeVideoCallState() {
        // The video profile is paused while an in-app message is shown and resumed once it is
        // dismissed; other events are ignored.
        InAppMessageEvents.instance.observeEvents()
                .observeOnMain()
                .autoDisposeOnStop(this)
                .subscribe({ event ->
                    when (event) {
                        InAppMessageEvent.RECEIVED -> pauseVideoProfile()
                        InAppMessageEvent.DISMISSED -> resumeVideoProfile()
                        else -> Unit
                    }
                }, Timber::e)
    }

    private fun observeItemDialogs() {
        // Selected and previous items share one popup path. The default item is subscribed
        // separately, so both streams can open a popup on their own.
        viewModel.getSelectedItem()
                .mergeWith(viewModel.getPreviousItem())
                .applySchedulers()
                .autoDisposeOnStop(this)
                .subscribe({ item ->
                    ItemPopupLauncher.showPopupForInventoryItem(this, item, null)
                }, Timber::e)

        viewModel.getDefaultItem()
                .applySchedulers()
                .autoDisposeOnStop(this)
                .subscribe({ item ->
                    ItemPopupLauncher.showPopupForInventoryItem(this, item, null)
                }, Timber::e)
    }

    /**
     * Returns false without watching anything when no peer id is known yet. Otherwise it registers
     * a presence watch in disposables2 and narrows the shared status stream of (id, online) pairs
     * to this peer. For example, (peerId, true) emits true, and a pair for any other id is
     * dropped.
     */
    private fun observePartnerOnline(): Observable<Boolean> {
        viewModel.peerProfile?.id?.let { id ->
            disposables2.add(
                    presenceService.watch(id)
            )

            return presenceService.statuses()
                    .observeOnMain()
                    .filter { it.first == id }
                    .map { it.second }
        }

        return Observable.just(false)
    }

    private fun pauseVideoProfile() {
        // A hidden panel is left alone, so pausing for dialogs or onPause does not touch a player
        // that the user has closed.
        with(requireView().findViewById<SmallVideoProfileView>(R.id.svChat)) {
            if (visibility == View.GONE) return@with
            pauseVideo()
        }
    }

    private fun resumeVideoProfile() {
        // Like pauseVideoProfile, this does nothing while the panel is GONE, so a closed video is
        // not restarted by onStart or by a dismissed dialog.
        with(requireView().findViewById<SmallVideoProfileView>(R.id.svChat)) {
            if (visibility == View.GONE) return@with
            playVideo()
        }
    }

    private fun finishWithMatchOut() {
        // The presence watch is dropped before the room id is looked up, because the screen is
        // about to finish.
        viewModel.peerProfile?.id?.let { presenceService.unwatch(it) }

        // Reached through observeLeaveRoomEvent after leaveChatRoom. The caller receives
        // "action-match-out" with the room id, and the activity then finishes.
        viewModel.observeChatRoom()
                .applySchedulers()
                .autoDisposeOnDestroy(this)
                .subscribe({ room ->
                    val intent = Intent("action-match-out")
                            .apply { putExtra("chatroom-id", room.id) }

                    activity?.setResult(Activity.RESULT_OK, intent)
                    activity?.finish()
                }, Timber::e)
    }

    private fun reportUser(profile: PeerProfile, reason: ReportReason) {
        // Once the report completes, the caller receives "action-report" with the current room id
        // and the activity finishes. On error, only a log entry is written and the screen stays
        // open.
        viewModel.report(profile, reason, SourceScreen.CHAT)
                .subscribe({
                    val intent = Intent("action-report")
                            .apply { putExtra("chatroom-id", viewModel.currentChatRoomId()) }

                    activity?.setResult(Activity.RESULT_OK, intent)
                    activity?.finish()
                }, Timber::e)
    }

    private fun returnCall() {
        // Only a failure leads to UI: the metered return-call popup opens for the current peer
        // profile, which may be null.
        viewModel.fetchMissedCallStatus()
                .applySingleSchedulers()
                .autoDisposeSingle(this)
                .subscribe({
                    // Nothing to do when the call request succeeds.
                }, {
                    val profile = viewModel.peerProfile

                    ItemPopupLauncher.showMeteredPopup(this, ItemPopupLauncher.PopupItemType.RETURN_CALL, profile)
                })
    }

    private fun showUnavailableState() {
        // Shown after a view model error: the not-found text appears, the send button and input
        // are removed, and the profile view stops reacting to taps.
        requireView().findViewById<TextView>(R.id.tvNotFound).visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.btnSend).visibility = View.GONE
        requireView().findViewById<AppCompatEditText>(R.id.etMessage).visibility = View.GONE

        requireView().findViewById<UserProfileView>(R.id.pivProfile).isEnabled = false
    }

    private fun setupVideoControl() {
        with(requireView().findViewById<SmallVideoProfileView>(R.id.svChat)) {
            // Every method resolves playerManager at call time, so after release() removes the
            // cache entry, the calls do nothing and isPlaying reports false.
            videoControl = object : VideoControl {
                override fun isPlaying() = playerManager?.isPlaying() ?: false

                override fun pause() {
                    playerManager?.pause()
                }

                override fun release() {
                    // Only the cache entry is removed here. onStart checks for that entry to
                    // decide whether to reinstall this control.
                    playerCache.remove(playerKey)
                }

                override fun play() {
                    playerManager?.play()
                }

                override fun next() {
                    playerManager?.next()
                }

                override fun attachPlayerView(view: PlayerView) {
                    playerManager?.apply {
                        // Repeat is turned off after attaching, so the player stops at the end of
                        // the list instead of looping.
                        attachView(view, 4)

                        setRepeatMode(Player.REPEAT_MODE_OFF)
                    }
                }

                override fun rewind() {
                    // Seeks to position 0 of window 0, which is the start of the first prepared
                    // video.
                    playerManager?.seekToWindow(0, 0)
                }

                override fun setOnProgressListener(callback: (Int, Long, Long) -> Unit) {
                    // Each call adds another listener; earlier ones are not removed here.
                    playerManager?.addListener(ProgressListener(callback))
                }

                override fun prepare(uris: List<Uri>) {
                    playerManager?.apply {
                        prepare(uris)
                    }
                }
            }
        }
    }

    private fun setupClickListeners() {
        requireView().findViewById<ImageButton>(R.id.btnBack)
                .clicks()
                .autoDisposeOnDestroy(this)
                .subscribe({
                    logEvent(AnalyticsAction.CLICK_BACK)
                    activity?.finish()
                }, Timber::e)

        // The input text is read at click time. Only a completely empty string is dropped, so text
        // made only of spaces is still sent. The input is cleared after the message is handed to
        // the view model.
        requireView().findViewById<ImageButton>(R.id.btnSend)
                .clicks()
                .map { requireView().findViewById<AppCompatEditText>(R.id.etMessage).text?.toString() ?: "" }
                .filter { it.isNotEmpty() }
                .autoDisposeOnDestroy(this)
                .subscribe({
                    // Logging runs asynchronously on the first peer profile, so it may finish
                    // after sendMessage and clearInput.
                    logSendMessage()
                    viewModel.sendMessage(it)
                    clearInput()
                }, Timber::e)

        requireView().findViewById<ImageButton>(R.id.btnMore)
                .clicks()
                .autoDisposeOnDestroy(this)
                .subscribe({ showMoreMenu() }, Timber::e)

        // Taps do nothing until a peer profile exists, and for the fixed id. A visible video panel
        // is closed. Otherwise a peer with videos gets the video panel and a peer without videos
        // gets the profile dialog.
        requireView().findViewById<UserProfileView>(R.id.pivProfile)
                .clicks()
                .filter { viewModel.hasPeerProfile() }
                .flatMap { viewModel.observePeerProfile().take(1) }
                .filter { it.id != "00000000-0000-0000-0000-000000000001" }
                .autoDisposeOnDestroy(this)
                .subscribe({ profile ->
                    if (requireView().findViewById<SmallVideoProfileView>(R.id.svChat).visibility == View.VISIBLE) {
                        stopVideoProfile()
                    } else {
                        if (profile.hasVideos) {
                            logEvent(AnalyticsAction.CLICK_THUMB)
                            startVideoProfile()
                        } else {
                            showProfilePreview()
                        }
                    }
                }, Timber::e)

        // Unlike the thumbnail tap, this path does not filter the fixed id here;
        // showProfilePreview applies that filter itself.
        requireView().findViewById<TextView>(R.id.tvNickname)
                .clicks()
                .filter { viewModel.hasPeerProfile() }
                .flatMap { viewModel.observePeerProfile().take(1) }
                .autoDisposeOnDestroy(this)
                .subscribe({
                    showProfilePreview()
                }, Timber::e)

        // This first visibility depends only on isInKorea; onViewCreated may hide the button again
        // once the first profile arrives.
        requireView().findViewById<ImageButton>(R.id.btnSave).visibility =
                if (viewModel.isInKorea(context?.let { ContextCompat.getSystemService(it, TelephonyManager::class.java) })) View.VISIBLE else View.GONE
        // Captures the container as a bitmap and saves it to the gallery; on success a toast is
        // shown, and a failure is only logged.
        requireView().findViewById<ImageButton>(R.id.btnSave)
                .onClick {
                    captureBitmap(requireView().findViewById<ConstraintLayout>(R.id.container))
                            .let { viewModel.saveImageToGallery(requireContext(), it) }
                            .subscribe({
                                showToast("성공적으로 대화를 캡쳐하였습니다.")
                            }, Timber::e)
                }
    }

    private fun setupMessageList() {
        val ervMessage = requireView().findViewById<EpoxyRecyclerView>(R.id.ervMessage)
        // This block runs on every model build and reads the view model's current messages and
        // profiles, so it only reflects changes after requestModelBuild.
        val controller = BaseEpoxyController {
            val myNickname = viewModel.currentProfile().nickname
            val peerNickname = viewModel.peerProfile?.nickname ?: ""
            // Tracks the message before the current one. Date headers are not counted, so header
            // insertion and partner grouping compare real messages only.
            var previous: ChatMessage? = null

            viewModel.currentMessages().forEach { message ->
                // A date header starts every new day of messages.
                if (previous?.messagedAt?.toLocalDate() != message.messagedAt?.toLocalDate()) {
                    buildMessagedAt(message.messagedAt, this)
                }

                when {
                    // The branches are checked in order: a non-empty prompt, then
                    // vibe-check-complete, then missed call, then a plain message, which is split
                    // into mine, partner follow-up or first partner message.
                    message.prompt != null && message.prompt != ChatPrompt.empty ->
                        if (isMine(message)) buildPromptMine(myNickname, message, this)
                        else buildPromptPartner(peerNickname, message, this)
                    message.textType == ChatMessageType.VIBE_CHECK_COMPLETE -> buildVibeCheckComplete(message, this)
                    message.textType == ChatMessageType.MISSED_CALL -> buildVibeCheckCall(message, this)
                    else -> when {
                        isMine(message) -> buildMine(message, this)
                        // Follow-up messages of the partner are shown without the thumbnail.
                        previous?.senderId == message.senderId -> buildOnlyPartner(message, this)
                        else -> buildPartner(message, this)
                    }
                }

                previous = message
            }
        }

        ervMessage.setController(controller)
        controller.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // A full data change jumps to the last item.
            override fun onChanged() {
                scrollToBottom()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // Posted so the scroll runs after the inserted items are laid out. For example, 3
                // items inserted at 5 scroll to position 7.
                ervMessage.post { scrollToInsertedItems(positionStart, itemCount) }
            }
        })

        ervMessage.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Loaded once per decoration. dpToPx(10) gives the band height over which the gradient
            // is painted on top of the list.
            private val topGradient = ResourcesCompat.getDrawable(requireContext().resources, R.drawable.gradient_chatroom_top, null)

            private val topHeight = dpToPx(10)

            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                // Nothing is drawn over an empty list.
                if (parent.childCount == 0) return

                topGradient?.setBounds(0, 0, parent.width, topHeight)
                topGradient?.draw(c)
            }
        })
    }

    private fun setupVideoProfiles() {
        setupVideoControl()

        // On every layout pass, the step label's visibility is copied from the video panel, so the
        // label never has to be toggled by hand.
        requireView().findViewById<SmallVideoProfileView>(R.id.svChat).viewTreeObserver.addOnGlobalLayoutListener {
            requireView().findViewById<TextView>(R.id.tvVideoProfileStep).visibility =
                    if (requireView().findViewById<SmallVideoProfileView>(R.id.svChat).visibility == View.VISIBLE) View.VISIBLE else View.GONE
        }

        requireView().findViewById<SmallVideoProfileView>(R.id.svChat).onFinishAction = { stopVideoProfile() }

        // The label shows a 1-based position with the " / total" part tinted. For example, the
        // second of three videos gives "2 / 3" with the span over " / 3". A video not found in the
        // list gives "0 / 3".
        requireView().findViewById<SmallVideoProfileView>(R.id.svChat).onVideoProfileChangedAction = { video ->
            val videoProfiles = requireView().findViewById<SmallVideoProfileView>(R.id.svChat).videoProfiles
            val tvVideoProfileStep = requireView().findViewById<TextView>(R.id.tvVideoProfileStep)
            val builder = SpannableStringBuilder()
                    .append(videoProfiles.indexOf(video).inc().toString())

            context?.let {
                val color = ForegroundColorSpan(ContextCompat.getColor(it, R.color.white_60))
                val length = builder.length

                builder.append(" / ${videoProfiles.size}")
                builder.setSpan(color, length, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                tvVideoProfileStep.text = builder
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setVideoProfiles(profiles: List<UserContentVideo>) {
        // Every element must be a UserContentVideo, because bindPeerProfile casts each one. The
        // label restarts at "1 / N" even when N is 0.
        requireView().findViewById<SmallVideoProfileView>(R.id.svChat).videoProfiles = profiles
        requireView().findViewById<TextView>(R.id.tvVideoProfileStep).text = "1 / ${profiles.size}"
    }

    private fun observeViewModel() {
        viewModel.observePeerProfile()
                .autoDisposeOnDestroy(this)
                .subscribe({ profile ->
                    bindPeerProfile(profile)
                }, Timber::e)

        // This fires after leaveChatRoom, which showBlockDialog triggers, and ends the screen
        // through finishWithMatchOut.
        viewModel.observeLeaveRoomEvent()
                .autoDisposeOnDestroy(this)
                .subscribe({ finishWithMatchOut() }, Timber::e)

        // Each error shows a toast, closes the video panel and switches the screen to the
        // unavailable state.
        viewModel.observeErrors()
                .autoDisposeOnDestroy(this)
                .subscribe({
                    showToast(R.string.chat_unable_room)
                    stopVideoProfile()

                    showUnavailableState()
                }, Timber::e)

        viewModel.observeMessagesChanged()
                .autoDisposeOnDestroy(this)
                .subscribe({
                    // The result is set but the activity keeps running, so the caller only sees
                    // "action-read" if nothing later replaces it before finishing.
                    val intent = Intent("action-read")
                            .apply { putExtra("chatroom-id", arguments?.getString("chatroom-id")) }

                    activity?.setResult(Activity.RESULT_OK, intent)

                    refreshMessages()
                }, Timber::e)

        // Equal consecutive rooms are skipped, so only a changed room triggers another model
        // build.
        viewModel.observeChatRoom()
                .distinctUntilChanged()
                .observeOnMain()
                .autoDisposeOnDestroy(this)
                .subscribe({
                    requireView().findViewById<EpoxyRecyclerView>(R.id.ervMessage).requestModelBuild()
                }, Timber::e)
    }

    private fun showMoreMenu() {
        // Reporting and blocking both start from this menu; blocking asks for confirmation before
        // leaveChatRoom runs.
        ChatroomMoreDialog.show(
                { showReportSheet() },
                { showBlockDialog() },
                fragmentManager
        )
    }

    private fun showBlockDialog() {
        MatchOutDialog.show(
                { viewModel.leaveChatRoom() },
                fragmentManager
        )
    }

    private fun showRetryDialog(id: String) {
        // The same message id goes to both actions; which one runs depends on the user's choice in
        // the dialog.
        ChatroomMessageDialog.show(
                { viewModel.retryFailedMessage(id) },
                { viewModel.discardFailedMessage(id) },
                fragmentManager
        )
    }

    private fun showProfilePreview() {
        logEvent(AnalyticsAction.CLICK_PREVIEW)

        // Only the first profile other than the fixed id opens the dialog. Dismissing it resumes
        // the video panel if visible, and a report from inside the dialog finishes the activity.
        viewModel.observePeerProfile()
                .filter { it.id != "00000000-0000-0000-0000-000000000001" }
                .take(1)
                .autoDisposeOnDestroy(this)
                .subscribe({
                    PartnerProfileDialog.show(
                            fragmentManager, it, object : PartnerProfileDialog.EventListener {
                        override fun onDismiss() {
                            resumeVideoProfile()
                        }

                        override fun onReported() {
                            activity?.finish()
                        }
                    }
                    )
                }, Timber::e)
    }

    internal fun buildMine(mine: ChatMessage, controller: EpoxyController) {
        // Loading and failed are read at build time, so a changed send state only shows after
        // another model build. A null id becomes an empty string for the retry dialog and state
        // lookups.
        controller.chatMessageMineView {
            id(mine.id)
            message(mine.message ?: "")
            failedClickListener(View.OnClickListener { showRetryDialog(mine.id.orEmpty()) })
            loading(viewModel.isPendingMessage(mine.id.orEmpty()))
            failed(viewModel.isFailedMessage(mine.id.orEmpty()))
        }
    }

    private fun reportPartner(reason: ReportReason) {
        // Nothing happens until the user confirms. After that, a room without a partner is not
        // reported.
        ConfirmDialogType.REPORT_CONFIRM.show(this) {
            viewModel.observeChatRoom()
                    .applySchedulers()
                    .autoDisposeOnDestroy(this)
                    .subscribe({ room ->
                        room.partner?.let { reportUser(it, reason) }
                    }, Timber::e)
        }
    }

    private fun showReportSheet() {
        // Only selecting a category has an effect; cancelling does nothing.
        ReportDialog()
                .apply {
                    listener = object : ReportDialog.ReportDialogListener {
                        override fun onCategorySelected(reason: ReportReason) {
                            reportPartner(reason)
                        }

                        override fun onCancel() {
                        }
                    }
                }
                .showDialog(fragmentManager)
    }

    private fun startVideoProfile() {
        // Peers without videos never open the panel. The player is unmuted before playback starts.
        viewModel.observePeerProfile()
                .filter { it.hasVideos }
                .take(1)
                .autoDisposeOnDestroy(this)
                .subscribe({
                    requireView().findViewById<SmallVideoProfileView>(R.id.svChat).visibility = View.VISIBLE

                    playerManager?.setMuted(false)
                    requireView().findViewById<SmallVideoProfileView>(R.id.svChat).playVideo()
                }, Timber::e)
    }

    internal fun buildOnlyPartner(partnerMessage: ChatMessage, controller: EpoxyController) {
        controller.chatMessageOnlyPartnerView {
            id(partnerMessage.id)
            message(partnerMessage.message ?: "")
        }
    }

    private fun scheduleVideoProfile() {
        // Each call schedules one start a second later. bindPeerProfile calls it for every profile
        // it binds.
        runDelayed(1000L) {
            startVideoProfile()
        }
    }

    internal fun buildPartner(partner: ChatMessage, controller: EpoxyController) {
        controller.chatMessagePartnerView {
            id(partner.id)
            message(partner.message ?: "")
            // The peer's thumbnail is read at build time, so a profile change only shows after a
            // rebuild.
            thumbnailUri(viewModel.peerProfile?.thumbnail?.uri)
            profileClickListener(View.OnClickListener { showProfilePreview() })
        }
    }

    private fun scrollToBottomOnKeyboard() {
        // Only a change from hidden to shown scrolls the list. Repeated layout passes with the
        // keyboard open do not scroll again.
        keyboardVisible
                .distinctUntilChanged()
                .filter { it }
                .autoDisposeOnDestroy(this)
                .subscribe({
                    requireView().findViewById<EpoxyRecyclerView>(R.id.ervMessage).adapter?.apply {
                        getLinearLayoutManager(requireView().findViewById<EpoxyRecyclerView>(R.id.ervMessage))?.scrollToPositionWithOffset(itemCount - 1, 0)
                    }
                }, Timber::e)
    }

    private fun observeRoomForPush() {
        // For each chat room emission until onStop, the push service is called with the
        // text-message type and this room id.
        viewModel.observeChatRoom()
                .applySchedulers()
                .autoDisposeOnStop(this)
                .subscribe({ room ->
                    pushSender.showNotification(PushMessage.Type.TEXT_MESSAGE, room.id)
                }, Timber::e)
    }

    private fun clearInput() {
        requireView().findViewById<AppCompatEditText>(R.id.etMessage).text?.clear()
    }

    private fun getLinearLayoutManager(recyclerView: RecyclerView): LinearLayoutManager? {
        return recyclerView.layoutManager as? LinearLayoutManager
    }

    internal fun scrollToInsertedItems(positionStart: Int, itemCount: Int) {
        // Scrolls so that the last inserted item, at positionStart + itemCount - 1, is at the top
        // offset 0.
        getLinearLayoutManager(requireView().findViewById<EpoxyRecyclerView>(R.id.ervMessage))
                ?.scrollToPositionWithOffset(positionStart + itemCount - 1, 0)
    }

    internal fun scrollToBottom() {
        // Targets the adapter's last item, so it relies on the adapter already holding the new
        // models.
        requireView().findViewById<EpoxyRecyclerView>(R.id.ervMessage).adapter?.let { adapter ->
            getLinearLayoutManager(requireView().findViewById<EpoxyRecyclerView>(R.id.ervMessage))
                    ?.scrollToPositionWithOffset(adapter.itemCount - 1, 0)
        }
    }

    private fun refreshMessages() {
        requireView().findViewById<EpoxyRecyclerView>(R.id.ervMessage).requestModelBuild()
    }

    private fun observePeerProfile() {
        // This binding stops at onStop, in addition to the destroy-bound binding in
        // observeViewModel.
        viewModel.observePeerProfile()
                .applySchedulers()
                .autoDisposeOnStop(this)
                .subscribe({ profile ->
                    bindPeerProfile(profile)
                }, Timber::e)
    }

    private fun observeOnlineStatus() {
        // Re-subscribed from bindPeerProfile on each profile; each call replaces the previous
        // subscription and its watches, which are released in onStop.
        disposables2.clear()
        // When the view model reports the feature as off, the peer is treated as offline and no
        // presence watch is made. Both the online icon and the status text are shown only while
        // online is true.
        disposables2.add(viewModel.observeOnlineStatus()
                .flatMap { if (it) observePartnerOnline() else Observable.just(false) }
                .autoDisposeOnDestroy(this)
                .subscribe({ online ->
                    requireView().findViewById<ImageView>(R.id.ivOnline).visibility =
                            if (online) View.VISIBLE else View.GONE
                    requireView().findViewById<TextView>(R.id.tvConnectionStatus).visibility =
                            if (!online) View.GONE else View.VISIBLE
                }, errorConsumer()))
    }

    private fun bindPeerProfile(profile: PeerProfile) {
        // Binding a profile also restarts the online-status subscription, resets the video list
        // and schedules the video panel to open a second later.
        requireView().findViewById<TextView>(R.id.tvNickname).text = profile.nickname
        requireView().findViewById<UserProfileView>(R.id.pivProfile).setImageUri(profile.thumbnail?.uri)
        observeOnlineStatus()
        setVideoProfiles(profile.videos.map { it as UserContentVideo })
        scheduleVideoProfile()
    }

    internal fun buildPromptMine(nickname: CharSequence, message: ChatMessage, controller: EpoxyController) {
        controller.chatMessagePromptMineView {
            // The id is derived through the prompt view's withPromptSuffix, so the prompt model
            // gets its own id rather than the plain message id.
            id(with(ChatMessagePromptMineView) { message.id.orEmpty().withPromptSuffix() })
            question(message.prompt?.question ?: "")
            answer(message.prompt?.answer ?: "")
            myNickname(nickname)
        }
    }

    internal fun buildPromptPartner(nickname: CharSequence, message: ChatMessage, controller: EpoxyController) {
        controller.chatMessagePromptPartnerView {
            // Built the same way as buildPromptMine, but with the partner prompt view and the
            // peer's nickname.
            id(with(ChatMessagePromptPartnerView) { message.id.orEmpty().withPromptSuffix() })
            question(message.prompt?.question ?: "")
            answer(message.prompt?.answer ?: "")
            peerNickname(nickname)
        }
    }

    internal fun buildVibeCheckComplete(message: ChatMessage, controller: EpoxyController) {
        controller.chatMessageVibeCheckCompleteView {
            id(message.id)
        }
    }

    internal fun buildMessagedAt(time: LocalDateTime?, controller: EpoxyController) {
        controller.chatMessagedAtView {
            // The id comes from the full timestamp string, so a null time gives the id "null".
            // Only the date part is shown.
            id(time.toString())
            messagedAt(time?.toLocalDate())
        }
    }

    internal fun buildVibeCheckCall(call: ChatMessage, controller: EpoxyController) {
        controller.chatVibeCheckCallView {
            id(call.id)
            // The peer's nickname is formatted into the string resource, which is then parsed as
            // HTML in legacy mode.
            nick(HtmlCompat.fromHtml(
                    getString(R.string.chatroom_male_missedcall_desc, viewModel.peerProfile?.nickname ?: ""),
                    HtmlCompat.FROM_HTML_MODE_LEGACY))
            // The result intent is set right after returnCall starts, before its request finishes,
            // so "action-returncall" is set even when the call then fails.
            vibeCheckClickListener(View.OnClickListener {
                returnCall()
                val intent = Intent("action-returncall")
                        .apply { putExtra("chatroom-id", arguments?.getString("chatroom-id")) }

                activity?.setResult(Activity.RESULT_OK, intent)
                logEvent(AnalyticsAction.CLICK_CONNECT)
            })
        }
    }

    internal fun isMine(message: ChatMessage): Boolean {
        // A message counts as mine when its sender id matches the current profile's id; everything
        // else is drawn as the partner's.
        return message.senderId == viewModel.currentProfile().id
    }

    private fun eventTracker(): EventTracker = get()

    /**
     * Only acts for peers with videos: playback pauses, the player is muted and the panel is
     * hidden.
     */
    private fun stopVideoProfile() {
        viewModel.observePeerProfile()
                .filter { it.hasVideos }
                .take(1)
                .autoDisposeOnDestroy(this)
                .subscribe({
                    pauseVideoProfile()

                    playerManager?.setMuted(true)
                    requireView().findViewById<SmallVideoProfileView>(R.id.svChat).visibility = View.GONE
                }, Timber::e)
    }

    private fun observeInputText() {
        // The send button follows the input after a 100 ms quiet period. It is disabled for an
        // empty input or when the peer has the fixed id. With no peer loaded yet, only the text
        // matters.
        requireView().findViewById<AppCompatEditText>(R.id.etMessage)
                .textChanges()
                .debounce(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeOnDestroy(this)
                .subscribe({ text ->
                    val isSystemUser = viewModel.peerProfile?.id == "00000000-0000-0000-0000-000000000001"
                    requireView().findViewById<ImageButton>(R.id.btnSend).isEnabled =
                            !isSystemUser && text.isNotEmpty()
                }, Timber::e)
    }

    private fun observeKeyboardVisibility(view: View) {
        view.viewTreeObserver.addOnGlobalLayoutListener {
            // The keyboard counts as shown once the root view is shorter than 85% of the screen.
            keyboardVisible.onNext(view.height < resources.displayMetrics.heightPixels * 0.85f)
        }
    }

    private fun logEvent(action: AnalyticsAction, params: Map<AnalyticsParam, Any> = emptyMap()) {
        // Every event from this screen is logged under ANALYTICS_SCREEN, with no parameters unless
        // the caller passes some.
        eventTracker().logEvent(ANALYTICS_SCREEN, action, params)
    }

    private fun logSendMessage() {
        // Only the first peer profile is used; its mapped parameters go along with the send event.
        viewModel.observePeerProfile()
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeOnDestroy(this)
                .subscribe({ profile ->
                    logEvent(AnalyticsAction.SEND_MESSAGE, profileParams(profile))
                }, Timber::e)
    }

    companion object {
        private val ANALYTICS_SCREEN = AnalyticsScreen.CHAT
    }
}
