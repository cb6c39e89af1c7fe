/*
 * Shows the result of an AI face merge with a two-column grid of recommended profiles below it.
 * onCreate reads the merge id from the intent, wires the list to AiRecommendController and
 * requests the merge. On success the header gets the merged image, and 300 ms later the slide-plan
 * flag and the recommendations are loaded together and handed to the controller. A floating create
 * button slides with scrolling between 0 and a hidden offset measured on first layout, then snaps
 * to one end when scrolling stops. Streams subscribed in onStart are disposed on stop, while the
 * merge and recommendation requests last until destroy.
 */
package com.galtedor.vana.ui.home.aiDiscover

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.model.chat.ChatRoomModel
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.autoDisposeOnStop
import com.galtedor.vana.rx.RxTimers.runDelayed as delayed
import com.galtedor.vana.rx.RxTimers.getErrorLogger
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.ui.base.BaseActivity
import com.galtedor.vana.ui.dialog.ItemPopupLauncher
import com.galtedor.vana.ui.dialog.ItemPopupLauncher.PopupItemType
import com.galtedor.vana.ui.fade.FadeAnimator
import com.galtedor.vana.ui.home.aiDiscover.constant.ItemHeightState
import com.galtedor.vana.ui.home.aiDiscover.epoxy.aiRecommend.AiRecommendController
import com.galtedor.vana.ui.home.aiDiscover.item.DiscoverRecommendItem
import com.galtedor.vana.ui.home.aiDiscover.viewmodel.AiMixViewModel
import com.galtedor.vana.ui.match.FullScreenMatchDialog
import com.galtedor.vana.ui.profile.MediaPicker
import com.galtedor.vana.util.retry.ScreenTransition
import com.galtedor.vana.util2.overrideScreenTransition as applyTransition
import com.galtedor.vana.util2.subscribeThrottledClicks
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.activity_ai_mix.*
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class AiMixResultActivity : BaseActivity(), AiRecommendController.Listener {

    /**
     * Resolved from Koin on every access rather than cached in a field.
     */
    private val eventTracker: EventTracker
        get() = get()

    private val viewModel: AiMixViewModel by viewModel()
    private val layoutManager by lazy {
        GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
    }
    private val controller by lazy { AiRecommendController(this) }
    /**
     * Lazy so that ivHeartAnimation is only looked up after setContentView has run.
     */
    private val heartAnimator by lazy { FadeAnimator(ivHeartAnimation) }

    private var faceMergeId: String? = null
    /**
     * Set only when the merge request succeeds; onShareClick reads it, so it must have been
     * assigned before a share click.
     */
    private lateinit var profileUrl: String

    /**
     * Pixel offset that keeps the button fully hidden below the list. It stays 0 until the first
     * measured layout, so the scroll callbacks clamp the button to 0 before then.
     */
    private var maxTranslationY = 0f

    override val isFullScreenMatch: Boolean get() {
        return false
    }

    override fun showMatchDialog(model: ChatRoomModel) {
        FullScreenMatchDialog.show(supportFragmentManager, model)
    }

    companion object {
        /**
         * faceMergeId may be null and is passed on unchanged to the merge request.
         */
        fun newIntent(context: Context, faceMergeId: String?, showFirecrackerAnimation: Boolean): Intent {
            return Intent(context, AiMixResultActivity::class.java).apply {
                putExtra(FACE_MERGE_ID_EXTRA, faceMergeId)
                putExtra(ANIMATION_EXTRA, showFirecrackerAnimation)
            }
        }

        private const val FACE_MERGE_ID_EXTRA = "face-merge-id"
        private const val ANIMATION_EXTRA = "show-firecracker-animation"

        private val screenName = AnalyticsScreen.AI_RESULT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ai_mix)

        // Restores the saved item height before the controller builds any models.
        ItemHeightState.INSTANCE.restoreItemHeight(savedInstanceState)

        faceMergeId = intent.getStringExtra(FACE_MERGE_ID_EXTRA)

        setupCreateButton()
        playFirecrackerAnimation()

        ervWhoLooks.apply {
            layoutManager = this@AiMixResultActivity.layoutManager
            setController(controller)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // Once scrolling stops, snap the button fully in or fully out
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The button counts as showing when more than half of it is revealed. For
                        // example, with max 200 and translation 80, 120 > 100, so it snaps to 0;
                        // with translation 130, 70 < 100, so it snaps to 200.
                        val showing = maxTranslationY - btnCreateAi.translationY > maxTranslationY / 2f
                        val target = if (showing) 0f else maxTranslationY

                        // Cancels any running snap so two animations don't fight over
                        // translationY.
                        btnCreateAi.animate().cancel()
                        btnCreateAi.animate()
                            .setDuration(60L)
                            .translationY(target)
                            .start()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // The button moves at twice the scroll distance, and scrolling down (dy > 0)
                    // reveals it. For example, translation 100 with dy 20 gives 60. The result is
                    // clamped to the range 0 to maxTranslationY.
                    var nextY = btnCreateAi.translationY - 2 * dy
                    nextY = when {
                        nextY < 0 -> 0f
                        nextY > maxTranslationY -> maxTranslationY
                        else -> nextY
                    }
                    btnCreateAi.translationY = nextY
                }
            })
        }

        btnCreateAi.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Waits for a layout with a non-zero size, measures once, then removes itself so
                // later layouts don't reset the button position.
                if (btnCreateAi.width != 0 && btnCreateAi.height != 0) {
                    // Start with the button pushed below the bottom of the list
                    btnCreateAi.translationY = ervWhoLooks.bottom - btnCreateAi.top.toFloat()
                    // This starting offset becomes the hidden limit for both scroll callbacks.
                    maxTranslationY = btnCreateAi.translationY
                    btnCreateAi.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        // Requested once per creation; its subscription is disposed in onDestroy.
        fetchFaceMergeResult()
    }

    override fun onDestroy() {
        // Stops the heart animation before the views are torn down.
        heartAnimator.stop()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the restore call in onCreate.
        ItemHeightState.INSTANCE.saveItemHeight(outState)
    }

    override fun onStart() {
        super.onStart()

        // Runs on every return to the foreground, so the screen is logged each time and these
        // subscriptions are created again after each onStop disposal.
        eventTracker.logScreen(this, screenName)

        subscribeInteractions()

        // An emission from either item stream triggers a recheck. The controller flag is true when
        // either item type is enough.
        viewModel.hasItem(InventoryItemType.SLIDE_PLUS)
            .mergeWith(viewModel.hasItem(InventoryItemType.SLIDE_PREMIUM))
            .map {
                viewModel.isEnough(InventoryItemType.SLIDE_PLUS)
                        || viewModel.isEnough(InventoryItemType.SLIDE_PREMIUM)
            }
            .subscribeOnIoAndObserveOnMainThread()
            .autoDisposeOnStop(this)
            .subscribe({
                controller.isBu = it
                controller.requestModelBuild()
            }, Timber::e)

        // No thread switch is applied here, unlike the other streams.
        viewModel.loadNicknameText()
            .autoDisposeOnStop(this)
            .subscribe({
                controller.setHeaderData(nickname = it.toString())
            }, Timber::e)
    }

    private fun setupCreateButton() {
        // Throttling collapses rapid repeated taps into one create action.
        btnCreateAi.subscribeThrottledClicks { onCreateBaeClick() }
    }

    private fun playFirecrackerAnimation() {
        // Defaults to playing the animation when the extra is absent.
        val shouldAnimate = intent.getBooleanExtra(ANIMATION_EXTRA, true)

        if (!shouldAnimate) {
            return
        }

        lavFirecracker.playAnimation()
    }

    private fun fetchFaceMergeResult() {

        viewModel.requestFaceMerge(faceMergeId)
            .subscribeOnIoAndObserveOnMainThread()
            .autoDisposeOnDestroy(this)
            .subscribe(
                { response ->
                    profileUrl = response.image?.url.toString()
                    // If the image or its url is null, profileUrl becomes the text "null", because
                    // toString on a null value gives that string.
                    controller.setHeaderData(
                        mixedProfileUrl = profileUrl,
                        candidates = response.origins
                    )
                    // Recommendations are loaded only after a successful merge, following a 300 ms
                    // delay.
                    delayed(300L) {
                        loadRecommendations()
                    }
                },
                {
                    // On failure only a message is shown, and recommendations are never requested.
                    showMessage(getString(R.string.api_error_1, it.toString()))
                    Timber.e(it)
                })
    }

    private fun loadRecommendations() {
        // Reset by both the success and the error path.
        controller.setLoading(true)
        // zip emits only once both sources succeed. A failure in either goes to the error branch.
        Single.zip(
            viewModel.hasSlidePlan(),
            viewModel.loadRecommendations(),
            BiFunction { isBackup: Boolean, list: List<DiscoverRecommendItem> ->
                isBackup to list
            })
            .subscribeOnIoAndObserveOnMainThread()
            .autoDisposeOnDestroy(this)
            .subscribe({ (isBackup, result) ->
                controller.setLoading(false)
                // An empty result hides the button and leaves the controller's data untouched.
                if (result.isEmpty()) {
                    hideCreateButton()
                } else {
                    showRecommendations(result, isBackup = isBackup)
                }
            }, {
                controller.setLoading(false)
                showMessage(getString(R.string.api_error_1, it.toString()))
                Timber.e(it)
            })
    }

    private fun hideCreateButton() {
        btnCreateAi.visibility = View.GONE
    }

    private fun showRecommendations(recommendations: List<DiscoverRecommendItem>, isBackup: Boolean) {
        // Only the first two items, indexes 0 and 1, are flagged as top items, which match the two
        // grid columns.
        recommendations.forEachIndexed { index, item ->
            item.isTopItem = index == 0 || index == 1
        }
        btnCreateAi.visibility = if (!recommendations.isEmpty()) View.VISIBLE else View.GONE
        controller.setData(isBackup, recommendations)
        controller.requestModelBuild()
    }

    private fun logEvent(action: AnalyticsAction) {
        // HAS_VIDEO is read from the view model at the moment of logging.
        eventTracker.logEvent(
            screenName,
            action,
            mapOf(AnalyticsParam.HAS_VIDEO to viewModel.isInventoryAvailable)
        )
    }

    private fun subscribeInteractions() {
        // Selected and previous items both feed the same popup handler.
        viewModel.getSelectedItem().mergeWith(viewModel.getPreviousItem())
            .autoDisposeOnStop(this)
            .subscribe(this::showProductInteractionPopup)

        viewModel.getDefaultItem()
            .autoDisposeOnStop(this)
            .subscribe(this::showProductInteractionPopup)
    }

    private fun onHeartClicked(item: DiscoverRecommendItem) {
        logEvent(AnalyticsAction.HEART)
        viewModel.sendInteraction(item.userId, item.interactionContext)
        heartAnimator.start()
    }

    private fun showProductInteractionPopup(type: InventoryItemType) {
        // Inventory types without a matching popup fall back to DISCOVER_IDEAL_TYPE.
        val popupType = PopupItemType.fromInventoryItemType(type)
            ?: PopupItemType.DISCOVER_IDEAL_TYPE
        ItemPopupLauncher.showPopupWithoutProfiles(this, popupType)
    }

    override fun onItemHearted(item: DiscoverRecommendItem?) {
        // A null item opens the ideal-type popup instead of sending a heart.
        if (item == null) {
            ItemPopupLauncher.showPopupWithoutProfiles(this, PopupItemType.DISCOVER_IDEAL_TYPE)
        } else {
            onHeartClicked(item)
        }
    }

    override fun onShareClick() {
        // Relies on profileUrl having been set by a successful merge.
        AiSnsShareFragment.newInstance(profileUrl)
            .show(supportFragmentManager, AiSnsShareFragment::class.qualifiedName)
    }

    override fun onCloseClick() {
        finish()
    }

    override fun onCreateBaeClick() {
        logEvent(AnalyticsAction.CREATE_NEW)
        // In the shown code, only this path sets RESULT_OK; onCloseClick finishes without setting
        // a result.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to MediaPicker after the base handling.
        MediaPicker.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun finish() {
        super.finish()
        // Every exit path goes through here, so the hold-to-down transition is applied after each
        // finish.
        applyTransition(this, ScreenTransition.HOLD_TO_DOWN)
    }
}
