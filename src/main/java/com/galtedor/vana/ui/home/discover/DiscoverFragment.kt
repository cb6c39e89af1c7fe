/*
 * Runs the home discover screen. It loads profile cards from DiscoverViewModel, passes each card
 * set to an Epoxy controller for the RecyclerView, and sends heart, double heart, pass, DM, report
 * and onboarding actions back to the view model. Most card actions go through findTopVisibleCard,
 * which scrolls the list to its first item and waits until that card is collapsed before acting on
 * it. Subscriptions opened in onStartFragment are disposed on stop, while those opened in
 * onViewCreated last until destroy. The interaction buttons, home profile card and media attacher
 * are built in onViewCreated and stay null until then.
 */
package com.galtedor.vana.ui.home.discover

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.os.bundleOf
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.common.anim.SimpleAnimationListener
import com.galtedor.vana.rx.autoDisposeOnDestroy as autoDisposeCompletable
import com.galtedor.vana.rx.autoDisposeOnDestroy as autoDisposeMaybe
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.autoDisposeOnStop
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.rx.observeOnMainThread as onMainThread
import com.galtedor.vana.rx.subscribeAndLogErrors
import com.galtedor.vana.rx.subscribeNoOp
import com.galtedor.vana.feature.purchase.InventoryManager
import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.util2.findFirstVisibleItemPosition
import com.galtedor.vana.util2.setAlphaAll
import com.galtedor.vana.util2.subscribeThrottledClicks as setOnThrottledClickListener
import com.galtedor.vana.util2.setVisibleOrGone
import com.galtedor.vana.util2.throttledClicks
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.location.ReportReason
import com.galtedor.vana.model.report.ReportSource
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.model.user.UserProfile
import com.galtedor.vana.model.user.prompt.UserPrompt
import com.galtedor.vana.ui.base.RendererHost
import com.galtedor.vana.ui.base.profile.widget.SwipeGestureView
import com.galtedor.vana.ui.billing.viewmodel.BillingViewModel
import com.galtedor.vana.ui.dialog.SendDmDialog
import com.galtedor.vana.ui.dialog.ItemPopupLauncher
import com.galtedor.vana.ui.dialog.prompt.SendPromptDmDialog
import com.galtedor.vana.ui.feature.UserGuideDisplayGate
import com.galtedor.vana.ui.feature.UserGuideDoubleHeartDialog
import com.galtedor.vana.ui.feature.UserGuideHyperMatchDialog
import com.galtedor.vana.ui.home.HomeChildFragment
import com.galtedor.vana.ui.home.HomeProfileCardView
import com.galtedor.vana.ui.home.HomeScrollEvents
import com.galtedor.vana.ui.home.discover.DiscoverView.ProfileSource
import com.galtedor.vana.ui.home.discover.guide.AnimatedDialog
import com.galtedor.vana.ui.home.discover.guide.GuideLikeAfterDialog
import com.galtedor.vana.ui.home.discover.guide.PostLikeGuideDialog
import com.galtedor.vana.ui.home.discover.guide.PreLikeGuideDialog
import com.galtedor.vana.ui.home.discover.action.GestureTutorialDialog
import com.galtedor.vana.ui.InAppMessageEvents.InAppMessageEvent
import com.galtedor.vana.ui.InAppMessageEvents
import com.galtedor.vana.ui.profile.MediaPicker
import com.galtedor.vana.ui.profile.editInfoField.EditProfileInfoFieldActivity
import com.galtedor.vana.ui.dialog2.ReportDialog
import com.galtedor.vana.ui.setting.SettingActivity
import com.galtedor.vana.ui.uploadVideo.EncourageActivity
import com.galtedor.vana.util.ConfirmDialogType
import com.galtedor.vana.util.UserPrefs
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlinx.android.synthetic.main.fragment_discover.*
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class DiscoverFragment : HomeChildFragment(), DiscoverView, DiscoverEpoxyController.Listener, RendererHost {

  /**
   * Calls Koin get() on every read instead of keeping a reference. The Epoxy controller below
   * calls it during field initialization.
   */
  private val analytics: EventTracker
    get() = get()
  /**
   * Set by expandTopProfileCard. The next sendPass call clears it and returns without doing
   * anything, so exactly one pass is swallowed.
   */
  private var suppressNextSwipe: Boolean = false
  /**
   * These three holders are assigned in onViewCreated, and every use goes through a safe call, so
   * calls made before then do nothing.
   */
  private var discoverMediaAttacher: DiscoverMediaAttacher? = null
  private var interactionBtnViewHolder: DiscoverInteractionHolder? = null
  private var homeProfileCard: HomeProfileCardView? = null

  override val layoutResId: Int = R.layout.fragment_discover
  private val discoverViewModel: DiscoverViewModel by viewModel()
  private val billingViewModel: BillingViewModel by viewModel()
  /**
   * The coach-mark flag is read from UserPrefs once, when the fragment is constructed. After that,
   * only dismissDmCoachMark changes it.
   */
  private val epoxyController: DiscoverEpoxyController = DiscoverEpoxyController(analytics, SCREEN, this, this).apply {
    isDmCoachMarkEnabled = get<UserPrefs>().isDmCoachmarkEnabled()
  }
  private val userGuideGate: UserGuideDisplayGate by inject()

  /**
   * Flags are reset before loading so the new load starts clean. The loading overlay stays up
   * until a card set with a second profile arrives or the loaded event fires.
   */
  private fun reloadDiscover() {
    discoverViewModel.resetFlags()
    discoverViewModel.loadProfileCards()
    showLoading()
  }

  private fun logDiscoverEvent(action: AnalyticsAction, params: Map<AnalyticsParam, Any>) {
    analytics.logEvent(SCREEN, action, params)
  }

  /**
   * Every subscription opened here is disposed when the fragment stops, so each start opens a
   * fresh set and they do not pile up. The double heart count goes straight into the Epoxy
   * controller.
   */
  override fun onStartFragment(isFirst: Boolean) {
    super.onStartFragment(isFirst)
    homeProfileCard?.onAttach()
    discoverMediaAttacher?.onLifecycleStart()
    discoverViewModel.refreshIfNeeded()
    discoverViewModel.getItemModel(InventoryItemType.DoubleHeart)
        .observeOnMainThread()
        .map { it.count }
        .subscribe({ epoxyController.doubleHeartItemCount = it }, Timber::e)
        .also { disposeWhenStopFragment(it) }

    observeInventoryChanges()
    observeAttacherLifecycle()
    observeProfileDialogEvents()

    analytics.logScreen(this, SCREEN)
  }

  /**
   * Undoes the media attacher and profile card steps of onStartFragment, in reverse order.
   */
  override fun onStopFragment(isFirst: Boolean) {
    super.onStopFragment(isFirst)
    discoverMediaAttacher?.onLifecycleStop()
    homeProfileCard?.onDetach()
  }

  /**
   * The argument is set back to false after showing, so the gesture tutorial appears at most once
   * per fragment instance, even though every card set with a second profile calls this method.
   */
  private fun showTutorialIfNeeded() {
    if (arguments?.getBoolean(KEY_SHOW_TUTORIAL) == true) {
      GestureTutorialDialog.show(fragmentManager)
      arguments?.putBoolean(KEY_SHOW_TUTORIAL, false)
    }
  }

  // Pauses card media while an in-app message is on screen
  private fun observeAttacherLifecycle() {
    InAppMessageEvents.instance.observeEvents()
        .observeOnMainThread()
        .autoDisposeOnStop(this)
        .subscribe({
          when (it) {
            InAppMessageEvent.RECEIVED -> discoverMediaAttacher?.onLifecycleStop()
            InAppMessageEvent.DISMISSED -> discoverMediaAttacher?.onLifecycleStart()
          }
        }, Timber::e)
        .also { disposeWhenStopFragment(it) }
  }

  /**
   * Default and selected items share one handler. Before a popup opens, the top card's double
   * heart loading is hidden first and its heart animations are reset second.
   */
  private fun observeInventoryChanges() {
    discoverViewModel.getDefaultItem()
        .mergeWith(discoverViewModel.getSelectedItem())
        .doOnNext { restoreTopCard() }
        .doOnNext { resetTopCard() }
        .autoDisposeOnStop(this)
        .subscribe({ showInventoryDialog(it) }, Timber::e)
        .also { disposeWhenStopFragment(it) }

    discoverViewModel.getPreviousItem()
        .doOnNext { restoreTopCard() }
        .doOnNext { resetTopCard() }
        .autoDisposeOnStop(this)
        .subscribe({ showInventoryDialog(it) }, Timber::e)
        .also { disposeWhenStopFragment(it) }
  }

  /**
   * Each of the three item types opens its own guide dialog. Any other event type matches no
   * branch and is ignored.
   */
  private fun observeProfileDialogEvents() {
    discoverViewModel.getNavigationEvents()
        .autoDisposeOnStop(this)
        .subscribe({
          when (it) {
            is PeerProfileGuideItem -> showPreLikeOnboarding(it.profile)
            is PeerProfileCardItem -> showPostLikeOnboarding(it.profile)
            is PeerProfileDetailItem -> showPostLikeGuideDialog(it.profile)
          }
        }, Timber::e)
        .also { disposeWhenStopFragment(it) }
  }

  /**
   * The request is awaited only when the view model reports it is near the end and the user is not
   * female. In every other case the card is dismissed at once. While busy (for example, during the
   * post-like guide), an error is shown instead. doOnComplete resets the animations before the
   * subscriber dismisses the card. On error, the animations are reset and the error path
   * re-enables the gesture.
   */
  override fun onDoubleHeartSwipe() {
    if (discoverViewModel.isNearEnd() && !discoverViewModel.isFemaleUser()) {
      if (discoverViewModel.isBusy()) {
        showErrorAndEnableGesture()
      } else if (discoverViewModel.isDoubleHeartSucceeded()) {
        // The request already succeeded during the heart animation, so there is nothing to wait for.
        resumeCardAnimation()
        dismissTopCard()
      } else {
        showDoubleHeartLoading()
        discoverViewModel.awaitDoubleHeart()
            .doOnComplete {
              resumeCardAnimation()
            }
            .doOnError {
              resumeCardAnimation()
            }
            .autoDisposeCompletable(this)
            .subscribe({ dismissTopCard() }, { showErrorAndEnableGesture() })
      }
    } else {
      dismissTopCard()
    }
  }

  /**
   * Turns swipe gestures back on for the top card so the user can try again. If the top child is
   * not a SwipeGestureView, nothing happens.
   */
  private fun showErrorAndEnableGesture() {
    showMessageRes(R.string.error_doubleheart)
    val topCardView = getTopCardView() as? SwipeGestureView
    topCardView?.setEnableGesture(true)
  }

  private fun activateBoost() {
    discoverViewModel.requestHyperMatch()
  }

  /**
   * Collapses the top card and then moves the view model on to the next profile through
   * onClearProfiles.
   */
  private fun dismissTopCard() {
    val topCardView = getTopCardView() as? DiscoverProfileView
    topCardView?.runAfterCollapse { onClearProfiles() }
  }

  /**
   * offsetFromLeft maps to two opposing ramps. At 0.75, the buttons and close button get alpha 0.5
   * and the profile card progress is max(0, 1 - 1.5) = 0. At 0.25, the buttons and close button
   * get alpha 0, so the close button is gone, and the profile card and scroll offset get 0.5. The
   * close button is visible only when the offset is above 0.5.
   */
  override fun onCardExpandProgress(offsetFromLeft: Float) {
    interactionBtnViewHolder?.setButtonsAlpha(max(0f, ((offsetFromLeft - 0.5f) * 2)))
    homeProfileCard?.setProgress(max(0f, 1 - (offsetFromLeft * 2)))
    val closeButtonAlpha = max(0f, ((offsetFromLeft - 0.5f) * 2))
    setVisibleOrGone(closeButtonAlpha != 0f, btnProfileCardClose)
    setAlphaAll(closeButtonAlpha, btnProfileCardClose)
    HomeScrollEvents.INSTANCE.emitScrollOffset(max(0f, 1 - 2 * offsetFromLeft))

    // A fully expanded card (offset exactly 1) counts as the user having seen the DM coach mark.
    if (offsetFromLeft == 1f) {
      dismissDmCoachMark()
    }
  }

  /**
   * The dialog opens 500 ms later. If the fragment has no view at call time, nothing is scheduled.
   */
  private fun showPostLikeOnboarding(profile: PeerProfile) {
    view?.postDelayed({
      val thumbUri = profile.thumbnail?.uri
      val myUri = discoverViewModel.currentProfile().thumbnail?.uri

      GuideLikeAfterDialog.show(thumbUri, myUri, fragmentManager)
    }, 500)
  }

  /**
   * The view model is marked busy while this guide is open, and onDismiss clears the flag. A
   * double heart swipe in the meantime shows the error toast.
   */
  private fun showPostLikeGuideDialog(profile: PeerProfile) {
    PostLikeGuideDialog.show(profile, fragmentManager, object : AnimatedDialog.Callback {
      override fun onPrimaryAction(profile: PeerProfile) {
        sendDoubleHeart(profile, ProfileSource.ON_BOARDING_POST_LIKE)
      }

      override fun onSecondaryAction(profile: PeerProfile) {
        sendHeart(profile, ProfileSource.ON_BOARDING_POST_LIKE)
      }

      override fun onDismiss() {
        discoverViewModel.setBusy(false)
      }
    })

    discoverViewModel.setBusy(true)
  }

  /**
   * Unlike the post-like guide, this one marks an onboarding session and never clears it on
   * dismiss.
   */
  private fun showPreLikeOnboarding(profile: PeerProfile) {
    PreLikeGuideDialog.show(profile, fragmentManager, object : AnimatedDialog.Callback {
      override fun onPrimaryAction(profile: PeerProfile) {
        sendDoubleHeart(profile, ProfileSource.ON_BOARDING_PRE_LIKE)
      }

      override fun onSecondaryAction(profile: PeerProfile) {
        sendHeart(profile, ProfileSource.ON_BOARDING_PRE_LIKE)
      }

      override fun onDismiss() {
      }
    })

    discoverViewModel.setOnBoardingSession(true)
  }

  /**
   * The inventory type is converted to an ItemType, then to a popup type. If the second conversion
   * yields null, no popup is shown.
   */
  private fun showInventoryDialog(type: InventoryItemType) {
    ItemType.fromInventoryItemType(type)
        .let { ItemPopupLauncher.PopupItemType.fromItemType(it) }
        ?.let { popupType -> ItemPopupLauncher.showPopupWithMyProfile(this, popupType, discoverViewModel.getCurrentProfile()) }
  }

  /**
   * Does its work only while the flag is on: it persists the change and updates the controller
   * together. Later calls do nothing.
   */
  override fun dismissDmCoachMark() {
    if (epoxyController.isDmCoachMarkEnabled) {
      get<UserPrefs>().setDmCoachmarkEnabled(false)
      epoxyController.isDmCoachMarkEnabled = false
    }
  }

  /**
   * Runs only once the top card is collapsed and at the top of the list. shouldShowEncourage is
   * checked only for profile sources, because the `||` short-circuits. When it returns true, the
   * guide has taken over: the card's loading and animations are reset and no request is sent. The
   * guide's send button calls back in with GUIDE_DH. The second argument to doubleHeart is true
   * only for ON_BOARDING_POST_LIKE.
   */
  override fun sendDoubleHeart(profile: PeerProfile, profileSource: ProfileSource) {
    dismissDmCoachMark()
    findTopVisibleCard()
        .autoDisposeMaybe(this)
        .subscribe({
          if (profileSource.isFromProfile()) {
            logDiscoverEvent(AnalyticsAction.DH, buildHasVideoParams(profile) + buildCardExpandedParams(profileSource))
          }
          if (!profileSource.isFromProfile() || !shouldShowEncourage(profile)) {
            it.playDoubleHeartAnimation()
            discoverViewModel.doubleHeart(profile, profileSource == ProfileSource.ON_BOARDING_POST_LIKE)
          } else {
            it.hideDoubleHeartLoading()
            it.resetHeartAnimations()
          }
        }, Timber::e)
  }

  /**
   * After confirmation, the report is sent and the card is collapsed with animateOnly true, so no
   * pass action is submitted for this profile.
   */
  private fun confirmReportProfile(peerProfile: PeerProfile, reportReason: ReportReason) {
    ConfirmDialogType.REPORT_CONFIRM.show(this) {
      reportProfile(peerProfile, reportReason)
      sendPass(peerProfile, true, ProfileSource.CARD_DETAIL)
    }
  }

  private fun showReportDialog(profile: PeerProfile) {
    val dialog = ReportDialog()
    dialog.listener = object : ReportDialog.ReportDialogListener {
      override fun onCategorySelected(reportReason: ReportReason) {
        confirmReportProfile(profile, reportReason)
      }

      override fun onCancel() {
      }
    }
    dialog.showDialog(fragmentManager)
  }

  /**
   * Moves the view model on to the next profile.
   */
  override fun onClearProfiles() {
    discoverViewModel.onNextProfile()
  }

  /**
   * A failed send is only logged. On success, a toast is shown and the top card is collapsed and
   * advanced through expandTopProfileCard.
   */
  override fun sendDirectMessage(profile: PeerProfile, source: ProfileSource) {
    logDiscoverEvent(AnalyticsAction.DM, buildHasVideoParams(profile) + buildCardExpandedParams(source))
    SendDmDialog.show(fragmentManager, profile, object : SendDmDialog.SendListener {
      override fun onSendFailed(error: Throwable) {
        Timber.e(error)
      }

      override fun onSendSucceeded() {
        showMessageRes(R.string.match_toast_message)
        expandTopProfileCard()
      }
    })
  }

  /**
   * Both the error and the toast message are forwarded to the view model's status tracking: errors
   * stop it and toasts start it.
   */
  override fun onShowError(message: String) {
    discoverViewModel.stopStatusTracking(message)
  }

  override fun onShowToast(message: String) {
    discoverViewModel.startStatusTracking(message)
  }

  /**
   * The result for this request code arrives in onActivityResult, which passes every result to
   * MediaPicker.
   */
  override fun openSetting() {
    startActivityForResult(Intent(context, SettingActivity::class.java), 1020)
  }

  override fun onReportClick(profile: PeerProfile) {
    showReportDialog(profile)
  }

  /**
   * Logs the prompt form id along with the video and expanded flags. The completion callback
   * behaves like a successful plain DM.
   */
  override fun sendPromptReply(profile: PeerProfile, prompt: UserPrompt, profileSource: ProfileSource) {
    logDiscoverEvent(AnalyticsAction.DM, buildHasVideoParams(profile) + buildCardExpandedParams(profileSource) + mapOf(AnalyticsParam.PROMPT_ID to prompt.form.id))
    SendPromptDmDialog.show(fragmentManager, profile, prompt) {
      showMessageRes(R.string.match_toast_message)
      expandTopProfileCard()
    }
  }

  /**
   * The view model is told about the heart before the animation starts. Analytics are logged only
   * for profile sources, and the onboarding flag is true only for ON_BOARDING_POST_LIKE.
   */
  override fun sendHeart(profile: PeerProfile, profileSource: ProfileSource) {
    dismissDmCoachMark()

    findTopVisibleCard().autoDisposeMaybe(this).subscribe({
      discoverViewModel.heart(profile, profileSource == ProfileSource.ON_BOARDING_POST_LIKE)
      it.playHeartAnimation()
      if (profileSource.isFromProfile()) {
        logDiscoverEvent(AnalyticsAction.HEART, buildHasVideoParams(profile) + buildCardExpandedParams(profileSource))
      }
    }, Timber::e)
  }

  /**
   * The coach mark is dismissed even when this pass is swallowed by suppressNextSwipe. With
   * animateOnly set, the card only collapses, and no action is submitted or logged.
   */
  override fun sendPass(profile: PeerProfile, animateOnly: Boolean, profileSource: ProfileSource) {
    dismissDmCoachMark()

    if (suppressNextSwipe) {
      suppressNextSwipe = false
      return
    }
    findTopVisibleCard().autoDisposeMaybe(this).subscribe(
        {
          if (animateOnly) {
            it.collapseCard()
          } else {
            discoverViewModel.submitProfileAction(profile)
            logDiscoverEvent(AnalyticsAction.PASS, buildHasVideoParams(profile))
          }
        },
        Timber::e
    )
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    MediaPicker.onFragmentResult(this, requestCode, resultCode, data)
  }

  /**
   * Streams are observed before the views and controller are wired up, and reloadDiscover starts
   * the load. setupMediaAttacher runs last, so any card set handled before it returns finds a null
   * attacher and skips the attacher update.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    observeViewModel()
    setupInteractionButtons()
    setupHomeProfileCard()

    prvDiscover.setController(epoxyController)
    // Each throttled click runs findTopVisibleCard only for its side effect of scrolling to the
    // top and collapsing the first card. The emitted view is not used.
    btnProfileCardClose
        .throttledClicks()
        .flatMapMaybe {
          findTopVisibleCard()
        }
        .autoDisposeOnDestroy(this)
        .subscribeAndLogErrors()
    openBillingScreen()

    reloadDiscover()
    setupMediaAttacher()
  }

  private fun reportProfile(profile: PeerProfile, reason: ReportReason) {
    // The report result is discarded.
    discoverViewModel.report(profile, reason, ReportSource.PROFILE).subscribeNoOp()
  }

  /**
   * When the first visible item is beyond position 3, the list jumps to 3 first, so the smooth
   * scroll covers at most three items. For example, with item 10 visible, the list jumps to 3 and
   * then glides to 0.
   */
  private fun scrollToTopSmooth() {
    if (findFirstVisibleItemPosition(prvDiscover) > 3) {
      (prvDiscover.layoutManager as? LinearLayoutManager)?.scrollToPosition(3)
    }

    val smoothScroller = createSmoothScroller().apply { targetPosition = 0 }
    prvDiscover.layoutManager?.startSmoothScroll(smoothScroller)
  }

  private fun observeViewModel() {
    val discoverViewModel = this.discoverViewModel

    // The view model starts paused when the fragment was created to show the tutorial.
    discoverViewModel.setPaused(arguments?.getBoolean(KEY_SHOW_TUTORIAL) ?: false)

    this.discoverViewModel.observeProfile()
        .autoDisposeOnDestroy(this)
        .subscribe(::updateMyProfile)

    this.discoverViewModel.observeHyperMatch()
        .autoDisposeOnDestroy(this)
        .subscribe(::updateHyperMatchState)

    // The second profile is the one drawn on the interaction buttons and used to decide when
    // loading is done. If the holder exists but the second profile is null, return@subscribe skips
    // the attacher update and the rest of this block, so the loading overlay stays up. If the
    // holder is null, the block continues.
    this.discoverViewModel.observeProfileCards()
        .autoDisposeOnDestroy(this)
        .subscribe({ cardSet ->
          epoxyController.setProfileCardSet(cardSet, this.discoverViewModel.isLimitedAtIndex())
          interactionBtnViewHolder?.setTutorialMode(this.discoverViewModel.isLimitedAtIndex())
          interactionBtnViewHolder?.let { holder ->
            val currentProfile = cardSet.getSecondProfile() ?: return@subscribe
            holder.draw(currentProfile)
          }

          discoverMediaAttacher?.updateProfiles(cardSet.getSecondProfile(), cardSet.getThirdProfile())

          if (cardSet.getSecondProfile() != null) {
            showTutorialIfNeeded()
            hideLoading()
          }
        }, Timber::e)

    this.discoverViewModel.observeCardsLoading()
        .autoDisposeOnDestroy(this)
        .subscribe({
          showLoading()
        }, Timber::e)

    // A loaded event clears the list by giving the controller an empty triple and hides the
    // overlay.
    this.discoverViewModel.observeCardsLoaded()
        .autoDisposeOnDestroy(this)
        .subscribe({
          hideLoading()
          epoxyController.setProfileCardSet(PeerProfileTriplesKt.getEmptyTriple())
        }, Timber::e)

    // Events without a userId are dropped.
    this.discoverViewModel.getStatusEvents()
        .autoDisposeOnDestroy(this)
        .subscribe({
          epoxyController.notifyPartnerOnlineStatus(it.userId ?: return@subscribe, it.isConnected)
        }, Timber::e)

    // Only a true value shows the banner; false does nothing.
    this.discoverViewModel.observeInterstitial()
        .autoDisposeOnDestroy(this)
        .subscribe({
          if (it) {
            showEditProfileEncourage()
          }
        }, Timber::e)
  }

  // Returns true when the double heart guide was shown instead of sending
  private fun shouldShowEncourage(profile: PeerProfile): Boolean {
    // Both listener callbacks run later, from the guide dialog. Uploading opens EncourageActivity,
    // and sending re-enters sendDoubleHeart with GUIDE_DH.
    return userGuideGate.showDoubleHeartGuide(
        parentFragmentManager,
        object : UserGuideDoubleHeartDialog.DoubleHeartListener {
          override fun onUploadVideo() {
            startActivity(EncourageActivity.createIntent(requireContext()))
          }

          override fun onDoubleHeartSend() {
            sendDoubleHeart(profile, ProfileSource.GUIDE_DH)
          }
        }
    )
  }

  private fun showDoubleHeartLoading() {
    val topCardView = getTopCardView() as? DiscoverProfileView
    topCardView?.showDoubleHeartLoading()
  }

  /**
   * The flag is set before collapsing, so the next sendPass is ignored. The top card is then
   * collapsed and the list advances.
   */
  private fun expandTopProfileCard() {
    suppressNextSwipe = true

    findTopVisibleCard()
        .autoDisposeMaybe(this)
        .subscribe(
            { it.runAfterCollapse { onClearProfiles() } },
            Timber::e
        )
  }

  private fun showLoading() {
    lavDiscoverLoading.playAnimation()
    lavDiscoverLoading.visibility = View.VISIBLE
    bgDiscoverLoading.visibility = View.VISIBLE
  }

  private fun hideLoading() {
    lavDiscoverLoading.cancelAnimation()
    lavDiscoverLoading.visibility = View.GONE
    bgDiscoverLoading.visibility = View.GONE
  }

  private fun updateMyProfile(profile: MyProfile) {
    homeProfileCard?.draw(profile)
  }

  /**
   * Hides the double heart spinner on whichever view is first in the list, if it is a
   * DiscoverProfileView.
   */
  private fun restoreTopCard() {
    val topCardView = getTopCardView() as? DiscoverProfileView
    topCardView?.hideDoubleHeartLoading()
  }

  private fun resetTopCard() {
    val topCardView = getTopCardView() as? DiscoverProfileView
    topCardView?.resetHeartAnimations()
  }

  // Emits the top card once it sits at the top of the list and is collapsed
  private fun findTopVisibleCard(): Maybe<DiscoverProfileView> =
      Maybe.create { emitter ->
        if (prvDiscover.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
          // While the list is scrolling, this completes empty, so the caller's success block never
          // runs.
          emitter.onComplete()
          return@create
        }
        // The first attached child counts as the top card only when its top edge is exactly 0.
        val topCard = prvDiscover[0] as? DiscoverProfileView
        if (topCard != null && topCard.top == 0) {
          awaitCollapsed(topCard, emitter)
          return@create
        }
        // Otherwise, the list scrolls toward 0 and every idle state checks again. If the first
        // child is still not at the top, it scrolls again. The listener removes itself only once
        // the card is found.
        scrollToTopSmooth()
        prvDiscover.addOnScrollListener(object : RecyclerView.OnScrollListener() {
          override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
              return
            }
            val card = recyclerView[0] as? DiscoverProfileView
            if (card != null && card.top == 0) {
              recyclerView.removeOnScrollListener(this)
              awaitCollapsed(card, emitter)
              return
            }
            scrollToTopSmooth()
          }
        })
      }

  /**
   * Returns true when a collapse was started. Returns false for an empty list, for no current
   * profile, or when the top card is already collapsed. A top child that is not a SwipeGestureView
   * still passes the state check.
   */
  fun collapseTopProfileCard(): Boolean {
    if (prvDiscover.childCount != 0 && discoverViewModel.getCurrentProfile() != null) {
      val topCardView = getTopCardView() as? SwipeGestureView
      if (topCardView?.getCardState() == SwipeGestureView.CardState.COLLAPSED) {
        return false
      }
      findTopVisibleCard().autoDisposeMaybe(this).subscribe()
      return true
    }
    return false
  }

  /**
   * An already collapsed card is emitted at once. A card in the middle of a gesture completes
   * empty rather than fighting the user. Any other card is animated closed, and the card is
   * emitted when vertical progress reaches 0, after which the listener is removed.
   */
  private fun awaitCollapsed(view: DiscoverProfileView, emitter: MaybeEmitter<DiscoverProfileView>) {
    if (view.getCardState() == SwipeGestureView.CardState.COLLAPSED) {
      emitter.onSuccess(view)
      return
    }
    if (view.getGestureState() != SwipeGestureView.GestureState.IDLE) {
      emitter.onComplete()
      return
    }
    view.animateCollapse(1f)
    view.addGestureListener(object : SwipeGestureView.GestureStateListener {
      override fun onVerticalProgress(progress: Float, state: SwipeGestureView.GestureState) {
        super.onVerticalProgress(progress, state)
        if (progress != 0f) {
          return
        }
        view.removeGestureListener(this)
        emitter.onSuccess(view)
      }
    })
  }

  /**
   * Returns the first attached child, which is the top card only when the list is scrolled to its
   * start.
   */
  private fun getTopCardView(): View? = prvDiscover.getChildAt(0)

  private fun buildHasVideoParams(profile: UserProfile): Map<AnalyticsParam, Boolean> {
    return mapOf(AnalyticsParam.HAS_VIDEO to profile.hasVideos)
  }

  /**
   * Only CARD_DETAIL counts as an expanded card.
   */
  private fun buildCardExpandedParams(profileSource: ProfileSource): Map<AnalyticsParam, Boolean> {
    return mapOf(AnalyticsParam.CARD_EXPANDED to (profileSource == ProfileSource.CARD_DETAIL))
  }

  /**
   * 100/12 is about 8.33 ms per inch, which is divided by the screen density. At 480 dpi that
   * gives about 0.0174 ms per pixel. SNAP_TO_START aligns the target item with the list top, which
   * is what the top == 0 checks expect.
   */
  private fun createSmoothScroller(): LinearSmoothScroller {
    return object : LinearSmoothScroller(context) {
      private val MILLISECONDS_PER_INCH = 100.0f / 12

      override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        return if (displayMetrics != null) {
          MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        } else {
          super.calculateSpeedPerPixel(displayMetrics)
        }
      }

      override fun getVerticalSnapPreference(): Int {
        return LinearSmoothScroller.SNAP_TO_START
      }
    }
  }

  private fun resumeCardAnimation() {
    val topCardView = getTopCardView() as? DiscoverProfileView
    topCardView?.resetHeartAnimations()
  }

  /**
   * After the in-animation ends, a 5-second timer plays the out-animation, whose end hides the
   * banner. If the fragment stops first, the timer is disposed and doOnDispose hides the banner at
   * once. The click listener is set again each time the banner is shown.
   */
  private fun showEditProfileEncourage() {
    val animInEditProfileEncourage = AnimationUtils.loadAnimation(requireContext(), R.anim.discover_encourage_complete_profile_edit_in)
    val animOutEditProfileEncourage = AnimationUtils.loadAnimation(requireContext(), R.anim.discover_encourage_complete_profile_edit_out)

    animInEditProfileEncourage.setAnimationListener(object : SimpleAnimationListener() {
      override fun onAnimationEnd(animation: Animation) {
        Single
            .timer(5, TimeUnit.SECONDS)
            .onMainThread()
            .doOnDispose {
              hideEditProfileEncourage()
            }
            .subscribe({
              val view = vgEditProfileToComplete
              view.clearAnimation()
              view.startAnimation(animOutEditProfileEncourage)
            }, Timber::e)
            .also { disposeWhenStopFragment(it) }
      }
    })

    animOutEditProfileEncourage.setAnimationListener(object : SimpleAnimationListener() {
      override fun onAnimationEnd(animation: Animation) {
        hideEditProfileEncourage()
      }
    })

    val editProfileToComplete = vgEditProfileToComplete
    analytics.logEvent(AnalyticsScreen.POPUP_ENCOURAGE_PROFILE, AnalyticsAction.ENTRANCE)
    editProfileToComplete.clearAnimation()
    editProfileToComplete.visibility = View.VISIBLE
    editProfileToComplete.startAnimation(animInEditProfileEncourage)
    vEditProfileToCompleteBtn.setOnThrottledClickListener {
      analytics.logEvent(AnalyticsScreen.POPUP_ENCOURAGE_PROFILE, AnalyticsAction.CLICK_EDIT)

      // Only the first emitted profile is used to open the edit screen for incomplete fields.
      discoverViewModel.observeProfile()
          .take(1)
          .firstOrError()
          .subscribe({
            EditProfileInfoFieldActivity.launchIncompleteFields(activity, it)
          }, Timber::e)
    }
  }

  /**
   * Hides the banner and clears any running animation.
   */
  private fun hideEditProfileEncourage() {
    val editProfileToComplete = vgEditProfileToComplete
    editProfileToComplete.visibility = View.GONE
    editProfileToComplete.clearAnimation()
  }

  /**
   * The billing view model starts only when the fragment is attached to an activity.
   */
  private fun openBillingScreen() {
    activity?.let { billingViewModel.start(it) }
  }

  /**
   * The holder is attached inside flInteractionBtnsOwner before it is stored for later drawing and
   * alpha updates.
   */
  private fun setupInteractionButtons() {
    DiscoverInteractionHolder(
        requireContext(),
        SCREEN,
        analytics,
        this
    )
        .also {
          attachFragmentView(
              this,
              R.id.flInteractionBtnsOwner,
              it
          )

          interactionBtnViewHolder = it
        }
  }

  private fun setupMediaAttacher() {
    DiscoverMediaAttacher.create(
        requireContext(),
        get(),
        prvDiscover
    ).also {
      discoverMediaAttacher = it
    }
  }

  /**
   * When the boost guide is shown, activation waits for the guide's listener. Otherwise boost is
   * activated at once.
   */
  private fun setupHomeProfileCard() {
    val inventoryManager: InventoryManager by inject<ItemStatusStore>()

    HomeProfileCardView(
        requireContext(),
        analytics,
        SCREEN,
        inventoryManager
    ) {
      val guideShown = userGuideGate.showBoostGuide(
          parentFragmentManager,
          object : UserGuideHyperMatchDialog.OnBoostActivateListener {
            override fun onActivate() {
              activateBoost()
            }
          }
      )

      if (!guideShown) {
        activateBoost()
      }
    }
        .also {
          attachFragmentView(
              this,
              R.id.flHomeProfileOwner,
              it
          )

          homeProfileCard = it
        }
  }

  companion object Factory {

    private const val KEY_SHOW_TUTORIAL = "key-should-show-tutorial"

    /**
     * The tutorial flag is read both by observeViewModel, for setPaused, and by
     * showTutorialIfNeeded.
     */
    fun newInstance(showTutorial: Boolean): DiscoverFragment {

      return DiscoverFragment().apply {
        arguments = bundleOf(
            KEY_SHOW_TUTORIAL to showTutorial
        )
      }
    }

    /**
     * This screen tag is used for every analytics call here and is passed to the controller, the
     * interaction holder and the profile card.
     */
    private val SCREEN = AnalyticsScreen.HOME_DISCOVER
  }

}
