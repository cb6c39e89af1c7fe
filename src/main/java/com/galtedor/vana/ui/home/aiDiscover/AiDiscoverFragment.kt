/*
 * Runs a home tab where the user picks three faces from a horizontal list of recommended profile
 * cards, and the picks are then merged into one result. Each pick goes through the view model,
 * removes the card, moves a three-step progress along, types a reaction text and loads the face
 * into the matching slot. After the last pick, the last slot plays its merge animation, the laser
 * starts and a merge request runs; on success the result screen opens. The animators all share
 * lifecycleSubject, which receives ON_CREATE, ON_START, ON_STOP and ON_DESTROY from the fragment
 * callbacks. The progress view's currentProgress is the shared index into the face slots, card
 * animators, images and reaction texts.
 */
package com.galtedor.vana.ui.home.aiDiscover

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.daimajia.easing.Skill
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.databinding.FragmentAiDiscoverBinding
import com.galtedor.vana.exception.item.ItemExhaustedException
import com.galtedor.vana.feature.purchase.InventoryManager
import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.ui.ViewBindingHolder
import com.galtedor.vana.ui.base.RendererHost
import com.galtedor.vana.ui.base.ScrollControllableLinearLayoutManager
import com.galtedor.vana.ui.dialog.ItemPopupLauncher
import com.galtedor.vana.ui.dialog.ItemPopupLauncher.PopupItemType
import com.galtedor.vana.ui.home.HomeBaseFragment
import com.galtedor.vana.ui.home.HomeProfileCardView
import com.galtedor.vana.ui.home.aiDiscover.animation.FaceCardAnimator
import com.galtedor.vana.ui.home.aiDiscover.animation.MonsterAnimator
import com.galtedor.vana.ui.home.aiDiscover.animation.QuestionAnimator
import com.galtedor.vana.ui.home.aiDiscover.animation.ShimmerAnimator
import com.galtedor.vana.ui.home.aiDiscover.epoxy.discover.AiDiscoverProfileController
import com.galtedor.vana.ui.home.aiDiscover.item.DiscoverRecommendItem
import com.galtedor.vana.ui.home.aiDiscover.viewmodel.AiDiscoverViewModel
import com.galtedor.vana.ui.setting.SettingActivity
import com.galtedor.vana.util.animator.AnimatorUtil
import com.galtedor.vana.util.display.dp
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.runDelayedWithLifecycle
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import androidx.core.view.children
import androidx.core.view.get
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

/**
 * Implements the list controller's Actions, so card taps from the list arrive in onItemClick. The
 * binding helpers used below (bind, binding, requireBinding) come from the delegated
 * ViewBindingHolder.
 */
class AiDiscoverFragment : HomeBaseFragment(),
    RendererHost,
    AiDiscoverProfileController.Actions,
    ViewBindingHolder<FragmentAiDiscoverBinding> by ViewBindingHolder.factory.create() {
    override val layoutRes = R.layout.fragment_ai_discover
    /**
     * Resolved through Koin the first time it is used.
     */
    private val viewModel: AiDiscoverViewModel by lazy { getViewModel(AiDiscoverViewModel::class, null, null) }
    /**
     * A PublishSubject only delivers events emitted after an animator subscribes. After
     * onDestroyView completes it, later onNext calls do nothing.
     */
    private val lifecycleSubject: PublishSubject<Lifecycle.Event> = PublishSubject.create()
    private val controller = AiDiscoverProfileController(this)
    private var profileView: HomeProfileCardView? = null
    private var guideTextDelayDisposable: Disposable? = null
    /**
     * These lazy animators read requireBinding, so they must not be touched before onCreateView
     * has called bind. Once created, they stay tied to the views that existed at that moment.
     */
    private val discoverController: MonsterAnimator by lazy { MonsterAnimator(lifecycleSubject, requireBinding.aiDiscoverMonster) }
    private val guideController: QuestionAnimator by lazy { QuestionAnimator(lifecycleSubject, requireBinding.question) }
    /**
     * The slot order here is the same order used by currentProgress, cardControllers,
     * progressImageIds and reactionTextIds.
     */
    private val faceViews by lazy { listOf(requireBinding.mixCandidate1, requireBinding.mixCandidate2, requireBinding.mixCandidate3) }
    /**
     * There is one animator per face slot at the same index, and all of them share the single
     * heart view.
     */
    private val cardControllers by lazy { faceViews.map { FaceCardAnimator(lifecycleSubject, it, requireBinding.heart) } }
    private val reactionController: ShimmerAnimator by lazy { ShimmerAnimator(lifecycleSubject, requireBinding.guideText) }
    /**
     * A getter, so the tracker is looked up from the Koin root scope on every access.
     */
    private val analytics: EventTracker get() = getKoin().rootScope.get(EventTracker::class, null, null)
    /**
     * Set only after a merge succeeds. onHidden runs it once and clears it, so the finished state
     * stays on screen until the user leaves the tab.
     */
    private var scrollResetAction: (() -> Unit)? = null

    /**
     * Uses a horizontal layout manager that can lock scrolling. The card entrance animations lock
     * it while they run.
     */
    private fun setupRecyclerView() {
        requireBinding.profiles.apply {
            layoutManager = ScrollControllableLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setController(controller)
            // Runs once, after the first layout pass that produced at least one card
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (!isHidden && !isRemoving && !isDetached) {
                        // While childCount is null or 0, the listener stays registered and tries
                        // again on the next layout pass.
                        binding?.profiles?.childCount?.takeIf { it != 0 }?.let {
                            slideCardsIntoPlace()
                            requireBinding.profiles.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                }
            })
        }
    }

    /**
     * Returns true when scrolling is enabled or the layout manager is another type. It returns
     * false only while animateCardsIn or animateCardsShake holds scrolling off, so taps during
     * those animations are ignored.
     */
    private fun isRecyclerAtTop(): Boolean {
        return (requireBinding.profiles.layoutManager as? ScrollControllableLinearLayoutManager)?.scrollEnabled != false
    }

    /**
     * Skips while the intro is pending or the loaded flag is already set. Setting the flag keeps
     * repeated onShown calls from restarting the text cycle; resetDiscover clears it again.
     */
    private fun startGuideTyping() {
        if (viewModel.canShowIntro()) return
        if (viewModel.isLoaded()) return
        viewModel.setLoaded(true)
        requireBinding.guideText.text = ""
        runDelayedWithLifecycle(500L) { typeGuideText(0) }
    }

    /**
     * Stops the guide text while the dialog is up. On dismiss it runs the typing, card slide and
     * guide steps, each of which checks canShowIntro again itself.
     */
    private fun showGuideDialogIfNeeded() {
        if (!viewModel.canShowIntro()) return
        stopGuideText()
        AiDiscoverGuideDialog.show(fragmentManager, object : AiDiscoverGuideDialog.DismissListener {
            override fun onDismiss() {
                viewModel.recordIntroShown()
                startGuideTyping()
                slideCardsIntoPlace()
                showGuide()
            }
        })
    }

    /**
     * Shifts every card right by the gap between the list's right edge and the first card's right
     * edge, then animates them back. For example, a list right of 1080 and a first card right of
     * 700 give an offset of 380. While the intro is pending, the cards stay shifted. Layout right
     * is not changed by translation, so calling this again after the dialog gives the same offset
     * and starts the animation.
     */
    private fun slideCardsIntoPlace() {
        binding?.profiles?.also { list ->
            if (list.childCount == 0) return@also
            val offset = requireBinding.profiles.right - requireBinding.profiles[0].right
            if (offset != 0) {
                requireBinding.profiles.children.forEach { child -> child.translationX = offset.toFloat() }

                if (!viewModel.canShowIntro()) animateCardsIn(offset.toFloat())
            }
        }
    }

    /**
     * Profile updates are loaded on the IO thread and drawn on the main thread; errors are only
     * logged.
     */
    private fun observeProfile() {
        viewModel.observeProfile()
            .subscribeOnIoAndObserveOnMainThread().autoDisposeOnDestroy(this).subscribe({ drawProfile(it) }, Timber::e)
    }

    /**
     * The cards fade as soon as the request is subscribed. On success, the reset is only stored,
     * not run. On failure, doOnError resets the tab before the subscriber logs the error and shows
     * the timeout message. If the fragment has no context, the result screen is not opened.
     */
    private fun mergeFaces() {
        viewModel.createFaceMerge()
            .doOnSubscribe { fadeOutCards() }
            .doOnSuccess { setResetAction() }
            .doOnError { resetDiscover() }
            .autoDisposeOnDestroy(this)
            .subscribe({ startActivity(AiMixResultActivity.newIntent(context ?: return@subscribe, faceMergeId = it.mergeId, showFirecrackerAnimation = true)) }, {
                Timber.e(it)
                showMessageRes(R.string.ai_timeout_contents)
            })
    }

    private fun drawProfile(profile: MyProfile) {
        profileView?.draw(profile)
    }

    /**
     * Does nothing if the layout manager is not the scroll-controllable type.
     */
    private fun setScrollEnabled(enable: Boolean) {
        (requireBinding.profiles.layoutManager as? ScrollControllableLinearLayoutManager)?.scrollEnabled = enable
    }

    /**
     * Types one guide string, then waits guideDelays[index] ms and moves to the next string,
     * wrapping 0→1→2→0 with pauses of 3000, 3000 and 6000 ms. The pending delay is kept so that
     * stopGuideText and bindNextCard can cut the cycle off.
     */
    private fun typeGuideText(index: Int) {
        if (index !in guideTextIds.indices) return
        requireBinding.guideText.setTextAutoTyping(guideTextIds[index]) {
            guideTextDelayDisposable = runDelayedWithLifecycle(guideDelays[index]) { typeGuideText((index + 1) % guideTextIds.size) }
        }
    }

    /**
     * Setting the view to GONE is what lets bindNextCard start the reaction shimmer after the last
     * pick.
     */
    private fun hideFaceGuide() {
        guideController.reset()
        requireBinding.question.visibility = View.GONE
    }

    /**
     * Locks scrolling, waits 1000 ms, then eases the cards from startOffset to 0 over 500 ms with
     * a cubic ease-out. The animator cancels itself if the fragment is removing or detached.
     * Scrolling is turned back on only at the end of the shake that follows.
     */
    private fun animateCardsIn(startOffset: Float) {
        setScrollEnabled(false)
        ValueAnimator.ofFloat(startOffset, 0f).apply {
            startDelay = 1000L
            duration = 500
            setEvaluator(Skill.CubicEaseOut.getMethod(500f))
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    if (!isRemoving && !isDetached) animateCardsShake()
                }

                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {}
            })
            addUpdateListener {
                if (isRemoving || isDetached) {
                    AnimatorUtil.cancelIfRunning(this@apply)
                } else {
                    (it.animatedValue as? Float)?.also { offset -> requireBinding.profiles.children.forEach { child -> child.translationX = offset } }
                }
            }
            start()
        }
    }

    /**
     * Keyframes in pixels of 0, -50dp, 0, 32dp, 0, repeated twice, spread evenly over the fraction
     * of a 1600 ms animation. At the end, the offsets return to 0 and scrolling is enabled again,
     * so taps are accepted.
     */
    private fun animateCardsShake() {
        ValueAnimator.ofInt(0, cardStartOffset, 0, cardShakeOffset, 0, cardStartOffset, 0, cardShakeOffset, 0).apply {
            duration = 1600L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    if (isRemoving || isDetached) return
                    requireBinding.profiles.children.forEach { it.translationX = 0f }
                    setScrollEnabled(true)
                }

                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {}
            })
            addUpdateListener {
                if (isRemoving || isDetached) {
                    AnimatorUtil.cancelIfRunning(this@apply)
                } else {
                    (it.animatedValue as? Int)?.also { offset -> requireBinding.profiles.children.forEach { child -> child.translationX = offset.toFloat() } }
                }
            }
            start()
        }
    }

    /**
     * resetDiscover cancels this fade and sets alpha back to 1.
     */
    private fun fadeOutCards() {
        requireBinding.profiles.animate().alpha(0.20f).setDuration(200L).start()
    }

    /**
     * Does nothing while the intro is pending.
     */
    private fun showGuide() {
        if (viewModel.canShowIntro()) return
        discoverController.play()
        requireBinding.question.visibility = View.VISIBLE
        guideController.startOrResume()
    }

    /**
     * Clears both the pending delay between strings and the typing that is in progress.
     */
    private fun stopGuideText() {
        guideTextDelayDisposable?.also { it.dispose() }.also { guideTextDelayDisposable = null }
        requireBinding.guideText.cancelTyping()
    }

    /**
     * Returns the tab to its starting state: laser off, view model state cleared, progress
     * cleared, and the last guide string shown. It also sets the empty-heart step image, resets
     * all card animators, shows the guide, resets the shimmer and restores full alpha. Clearing
     * the loaded flag lets startGuideTyping run again later.
     */
    private fun resetDiscover() {
        requireBinding.laser.stopLaser()
        viewModel.clearState()
        requireBinding.progress.clearProgress()
        requireBinding.guideText.setTextAutoTyping(guideTextIds.last())
        requireBinding.step.setImageResource(R.drawable.img_heart_0)
        cardControllers.forEach { it.reset() }
        showGuide()
        reactionController.reset()
        requireBinding.profiles.animate().cancel()
        requireBinding.profiles.alpha = 1f
        viewModel.setLoaded(false)
    }

    /**
     * Deferred so the result stays visible; the reset runs and the list scrolls back to its first
     * card when the tab is hidden.
     */
    private fun setResetAction() {
        scrollResetAction = {
            resetDiscover()
            requireBinding.profiles.scrollToPosition(0)
        }
    }

    /**
     * Deactivates the slot at the current index (getOrNull allows an out-of-range index), then
     * advances the index modulo 3. For example, 0 becomes 1, which selects img_heart_2, the second
     * reaction text and the second face slot; 2 wraps to 0. Disposing the pending guide delay
     * stops the cycle from typing over the reaction. The shimmer starts only after the last
     * reaction is typed and the question is hidden.
     */
    private fun bindNextCard(item: DiscoverRecommendItem) {
        cardControllers.getOrNull(requireBinding.progress.currentProgress)?.deactivate()
        requireBinding.progress.currentProgress = (requireBinding.progress.currentProgress + 1) % reactionTextIds.size
        requireBinding.step.setImageResource(progressImageIds[requireBinding.progress.currentProgress])
        guideTextDelayDisposable?.dispose()
        requireBinding.guideText.setTextAutoTyping(reactionTextIds[requireBinding.progress.currentProgress]) {
            if (requireBinding.progress.currentProgress == reactionTextIds.lastIndex && requireBinding.question.visibility == View.GONE) reactionController.startOrResume()
        }
        faceViews[requireBinding.progress.currentProgress].loadCroppedImage(item.imageUrl, item.faceRegion)
        cardControllers[requireBinding.progress.currentProgress].activate()
    }

    /**
     * Gets the item store from Koin, passes it as InventoryManager, attaches the card into
     * flHomeProfileOwner and hides its badge.
     */
    private fun setupProfileView() {
        val injectedInventory = lazy { getKoin().rootScope.get<ItemStatusStore>(ItemStatusStore::class, null, null) }
        profileView = requireContext().let {

            HomeProfileCardView(
                it,
                analytics,
                analyticsScreen,
                injectedInventory.value as InventoryManager
            )
        }.apply { attachFragmentView(this@AiDiscoverFragment, R.id.flHomeProfileOwner, this) }
            ?.apply { setProfileBadgeVisible(false) }
    }

    /**
     * The placeholder's action opens settings with request code 1020.
     */
    private fun setupEmptyPlaceholder() {
        attachFragmentView(this, R.id.flEmptyPlaceholder, EmptyDiscoverModel(requireContext()) {
            startActivityForResult(Intent(context, SettingActivity::class.java), 1020)
        })
    }

    /**
     * ON_START goes to the animators first, then the guide, intro dialog and typing steps run.
     * When authorized with no intro pending, the tab is reset, the list is reloaded and the
     * controller is cleared. If no request is pending and fewer than 3 cards are held, the
     * placeholder is shown. The placeholder event is logged only when the placeholder changes from
     * hidden to visible.
     */
    override fun onShown(firstShow: Boolean) {
        super.onShown(firstShow)
        lifecycleSubject.onNext(Lifecycle.Event.ON_START)
        showGuide()
        showGuideDialogIfNeeded()
        startGuideTyping()
        profileView?.onAttach()
        if (viewModel.isAuthorized() && !viewModel.canShowIntro()) {
            resetDiscover()
            onLoadMore()
            controller.clear()
        }
        if (!viewModel.isRequestPending() && controller.items.size < 3) {
            if (requireBinding.emptyPlaceholder.visibility != View.VISIBLE) {
                analytics.logEvent(
                    analyticsScreen,
                    AnalyticsAction.SHOW_PLACEHOLDER
                )
            }
            requireBinding.emptyPlaceholder.visibility = View.VISIBLE
        }
        analytics.logScreen(this, analyticsScreen)
    }

    /**
     * Runs any stored post-merge reset exactly once, then clears it.
     */
    override fun onHidden(lastHidden: Boolean) {
        super.onHidden(lastHidden)
        lifecycleSubject.onNext(Lifecycle.Event.ON_STOP)
        profileView?.onDetach()
        scrollResetAction?.invoke()
        scrollResetAction = null
    }

    /**
     * Each pick goes through the view model, which emits whether it was the last pick. On success,
     * the guide is hidden, the card is removed and the next slot is filled. After the last pick,
     * the merge starts only when the last slot's merge animation calls back. Running out of hearts
     * opens the heart item popup instead of an error message.
     */
    override fun onItemClick(view: DiscoverRecommendItem) {
        if (!isRecyclerAtTop()) return
        analytics.logEvent(
            analyticsScreen, AnalyticsAction.HEART,
            mapOf(AnalyticsParam.HAS_VIDEO to viewModel.isInventoryReady())
        )
        viewModel.selectRecommendItem(view).autoDisposeOnDestroy(this).subscribe({ last ->
            hideFaceGuide()
            controller.removeItem(view)
            bindNextCard(view)
            if (last) {
                cardControllers.last().playMergeAnimation {
                    requireBinding.laser.startLaser()
                    mergeFaces()
                }
            }
        }, { throwable ->
            if (throwable is ItemExhaustedException) {
                PopupItemType.fromInventoryItemType(InventoryItemType.Heart)
                    ?.also { ItemPopupLauncher.showPopupWithoutProfiles(this, it) }
            } else if (throwable !is IllegalStateException) {
                // The view model's own refusals (a pick still in flight, three already picked)
                // stay silent; network and server failures are shown.
                Timber.e(throwable)
                showMessage(getString(R.string.api_error_1, throwable.toString()))
            }
        })
    }

    /**
     * bind must run here, because requireBinding and the lazy animators depend on it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FragmentAiDiscoverBinding.inflate(inflater).also { bind(it) }.root
    }

    /**
     * ON_DESTROY is sent before the subject completes, so the animators receive it. Typing is
     * cancelled and clear2 is called before the superclass tears down the view.
     */
    override fun onDestroyView() {
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
        lifecycleSubject.onComplete()
        requireBinding.guideText.cancelTyping()
        clear2()

        super.onDestroyView()
    }

    /**
     * The list controller is attached in setupRecyclerView before onLoadMore runs, so loaded items
     * have a place to render. ON_CREATE is emitted last, after setup and loading have started.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupProfileView()
        setupRecyclerView()
        setupEmptyPlaceholder()
        // Opens the list of past merges with request code 1021; on return the tab starts over in onShown.
        view.findViewById<View>(R.id.tvAiHistory).setOnClickListener { startActivityForResult(Intent(context, AiHistoryActivity::class.java), 1021) }
        onLoadMore()
        observeProfile()
        lifecycleSubject.onNext(Lifecycle.Event.ON_CREATE)
    }

    /**
     * The placeholder is hidden while the load runs. If held plus new cards come to fewer than 3
     * (for example 1 held and 1 new), the placeholder is shown and the new items are not added.
     * Otherwise the items are added, the paging flags are copied from the view model and the
     * models are rebuilt. Errors are only logged.
     */
    override fun onLoadMore() {
        requireBinding.emptyPlaceholder.visibility = View.GONE
        viewModel.loadDiscoverList().autoDisposeOnDestroy(this)
            .subscribe({ items ->
                if (controller.items.size + items.size < 3) {
                    if (requireBinding.emptyPlaceholder.visibility != View.VISIBLE) {
                        analytics.logEvent(
                            analyticsScreen,
                            AnalyticsAction.SHOW_PLACEHOLDER
                        )
                    }
                    requireBinding.emptyPlaceholder.visibility = View.VISIBLE
                } else {
                    requireBinding.emptyPlaceholder.visibility =
                        View.GONE
                    controller.addItems(items)
                    controller.hasMore = viewModel.isLoadDiscoverPending()
                    controller.isLoading = viewModel.isRequestPending()
                    controller.requestModelBuild()
                }
            }, Timber::e)
    }

    /**
     * guideDelays pairs with guideTextIds by index, and the three-entry image and reaction arrays
     * share the progress index.
     */
    companion object {
        private val guideTextIds = arrayOf(R.string.ai_new_guide_contents_one, R.string.ai_new_guide_contents_two, R.string.ai_new_guide_contents_thr)
        private val progressImageIds = arrayOf(R.drawable.img_heart_1, R.drawable.img_heart_2, R.drawable.img_heart_3)
        private val reactionTextIds = arrayOf(R.string.ai_chocie_reaction_one, R.string.ai_chocie_reaction_two, R.string.ai_chocie_reaction_last)
        private val guideDelays = arrayOf(3000L, 3000L, 6000L)
        /**
         * Converted with the dp extension; these are the extremes used by the shake keyframes.
         */
        private val cardStartOffset = (-50).dp
        private val cardShakeOffset = 32.dp
        private val analyticsScreen = AnalyticsScreen.AI_DISCOVER
    }
}
