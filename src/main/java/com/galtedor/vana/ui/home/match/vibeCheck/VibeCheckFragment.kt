/*
 * Shows the user's vibe check history as a scrolling list and turns taps on its rows into
 * navigation, dialogs and analytics events. The binding is inflated in onCreateView, and
 * onViewCreated then sets up the RecyclerView and starts the view model subscriptions. History
 * lists from the view model are handed to the controller, a live event reloads the list from the
 * start, and scrolling near the end loads the next page. The controller's listener routes row
 * actions back here: open discover, show a profile, start a connect attempt, and register or drop
 * online status callbacks through the view model.
 */
package com.galtedor.vana.ui.home.match.vibeCheck

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.EventTrackerProvider
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.databinding.FragmentMatchVibeCheckBinding
import com.galtedor.vana.model.match.VibeCheckHistoryModel
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.push.NotificationType
import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.ui.DeepLinkActivity
import com.galtedor.vana.ui.base.DialogHost
import com.galtedor.vana.ui.base.ScrollControllableLinearLayoutManager
import com.galtedor.vana.ui.base.profile.dialog.PartnerProfileDialog
import com.galtedor.vana.ui.dialog.ItemPopupLauncher
import com.galtedor.vana.ui.dialog.LoadingDialogFragment
import com.galtedor.vana.ui.home.match.main.LoadMoreScrollListener
import com.galtedor.vana.ui.home.match.main.ScrollDirectionListener
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.autoDisposeOnStop
import com.galtedor.vana.rx.subscribeProxyIgnoringErrors
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class VibeCheckFragment : Fragment(), EventTrackerProvider, DialogHost {

    /**
     * Every analytics event logged from this fragment uses this screen.
     */
    companion object {
        private val homeMessageMissedScreen = AnalyticsScreen.HOME_MESSAGE_MISSED
    }

    /**
     * Supplies the injected ToastDisplay as the DialogHost property, which showErrorMessage goes
     * through.
     */
    override val sharedDependency: ToastDisplay by inject()
    /**
     * Lazy, so the controller and its listener are only built when setupRecyclerView first reads
     * it, after the view exists.
     */
    private val controller: MatchVibeCheckController by lazy { createController() }
    private val viewModel: MatchVibeCheckViewModel by viewModel()
    private lateinit var binding: FragmentMatchVibeCheckBinding

    private fun createController(): MatchVibeCheckController {
        return MatchVibeCheckController(object : MatchVibeCheckController.VibeCheckListener {

            override fun openDiscover() {
                openDeepLink()
            }

            override fun openProfile(partnerId: String) {
                logEvent(homeMessageMissedScreen, AnalyticsAction.CLICK_PROFILE)
                showProfileDialog(partnerId)
            }

            override fun startCall(vibeCheckHistoryModel: VibeCheckHistoryModel) {
                logEvent(homeMessageMissedScreen, AnalyticsAction.CLICK_CONNECT)
                showConnectDialog(vibeCheckHistoryModel)
            }

            // Online status callbacks are keyed by partnerId in the view model, so
            // unsubscribeOnline only needs the id to drop a row's callback.
            override fun subscribeOnline(partnerId: String, function: (Boolean) -> Unit) {
                viewModel.registerCallback(partnerId, function)
            }

            override fun unsubscribeOnline(partnerId: String) {
                viewModel.unregisterCallback(partnerId)
            }
        })
    }

    /**
     * The refresh flag is passed straight to the view model: true from live events and false from
     * paging. Errors are ignored, and the load is cancelled when the fragment stops.
     */
    private fun loadVibeHistory(refresh: Boolean) {
        viewModel.loadVibeHistory(refresh)
            .autoDisposeOnStop(this)
            .subscribeProxyIgnoringErrors()
    }

    /**
     * A loading dialog stays up while the room check runs, and a successful check needs no action
     * here. An IllegalArgumentException shows the generic error toast. Any other error opens the
     * return call popup, but only if partnerId is not null; with a null id nothing is shown.
     */
    private fun showConnectDialog(vibeCheckHistoryModel: VibeCheckHistoryModel) {
        val roomLive = viewModel.checkRoomLive(vibeCheckHistoryModel)
        LoadingDialogFragment.showWithDataJob(parentFragmentManager, roomLive)
            .autoDisposeOnDestroy(this)
            .subscribe { _, throwable ->
                throwable?.let {
                    if (it is IllegalArgumentException) {
                        showErrorMessage(R.string.error_toast_all)
                    } else {
                        vibeCheckHistoryModel.partnerId?.let(::showReturnCallPopup)
                    }
                }
            }
    }

    // Setups
    private fun setupRecyclerView() {
        binding.vibeCheck.apply {
            layoutManager = ScrollControllableLinearLayoutManager(context)
            setController(controller)
            // Scroll direction changes are reported to viewModel.attachMatch.
            addOnScrollListener(ScrollDirectionListener(viewModel::attachMatch))
            // The lambdas are re-evaluated on each scroll check, so paging stops once vibe check
            // is disabled, and the item count is read fresh from the controller. Each page is
            // loaded with refresh set to false.
            addOnScrollListener(
                LoadMoreScrollListener(
                    { viewModel.isVibeCheckEnabled() },
                    { controller.getSize() },
                    { loadVibeHistory(false) }
                )
            )
        }
    }

    // Observes
    private fun observeViewModel() {
        // Each live event reloads the history from the start.
        viewModel.observeLiveEvents()
            .autoDisposeOnDestroy(this)
            .subscribe(
                {
                    loadVibeHistory(true)
                },
                Timber::e
            )

        viewModel.getHistory()
            .autoDisposeOnDestroy(this)
            .subscribe(
                {
                    // Each emitted list replaces the controller's whole message list.
                    controller.vibeCheckMessages = it
                },
                {
                    controller.requestModelBuild()
                }
            )
    }

    // Dialog
    private fun showReturnCallPopup(partnerId: String) {
        // The popup opens only after the partner's profile arrives; a failed lookup is only
        // logged.
        partnerId.subscribePeerProfile {
            ItemPopupLauncher.showMeteredPopup(
                this@VibeCheckFragment,
                ItemPopupLauncher.PopupItemType.RETURN_CALL,
                it
            )
        }
    }

    // Others
    private fun openDeepLink() {
        // Opens discover through DeepLinkActivity with the GENERAL notification type and no extra
        // data.
        startActivity(
            DeepLinkActivity.discoverIntent(
                requireContext(),
                NotificationType.GENERAL,
                null
            )
        )
    }

    private fun showProfileDialog(partnerId: String) {
        viewModel.getPeerProfile(partnerId)
            .filter {
                // A profile whose id equals this fixed value is dropped, so no dialog opens and no
                // error is logged.
                it.id != "00000000-0000-0000-0000-000000000001"
            }
            .autoDisposeOnDestroy(this)
            .subscribe(
                {
                    PartnerProfileDialog.Companion.show(parentFragmentManager, it)
                },
                Timber::e
            )
    }

    /**
     * Inside this extension, this is the partner id string, so the lifecycle owner must be named
     * as this@VibeCheckFragment.
     */
    private fun String.subscribePeerProfile(function: (PeerProfile) -> Unit) {
        viewModel.getPeerProfile(this)
            .autoDisposeOnDestroy(this@VibeCheckFragment)
            .subscribe(
                {
                    function(it)
                },
                Timber::e
            )
    }

    // Fragment Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is lateinit, so it must be set here before onViewCreated reads it.
        binding = FragmentMatchVibeCheckBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller is attached to the list before the history subscription starts feeding
        // it.
        setupRecyclerView()
        observeViewModel()
    }

    // Dialog host override
    override fun showErrorMessage(resourceId: Int) {
        super.showErrorMessage(resourceId)
    }

    // Event Tracker Provider override
    override fun tracker(): EventTracker
        = get()

    override fun logEvent(
        screen: AnalyticsScreen,
        action: AnalyticsAction,
        params: Map<AnalyticsParam, Any>
    ) {
        super.logEvent(screen, action, params)
    }
}
