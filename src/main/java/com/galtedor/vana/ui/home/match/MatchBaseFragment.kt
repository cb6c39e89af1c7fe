/*
 * Base home-tab fragment that hosts a profile card and reacts to the tab being shown or hidden.
 * When the view is created, it attaches a HomeProfileCardView to flHomeProfileOwner and subscribes
 * to the view model's profile stream, which draws each emitted profile into the card until the
 * view is destroyed. Each time the tab is shown, it subscribes to the inventory item streams to
 * open item popups, attaches the card and passes the push types to the view model; hiding the tab
 * detaches the card and reverses the push registration. The card's boost action first goes through
 * the user guide gate before it requests a hyper match.
 */
package com.galtedor.vana.ui.home.match

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.rx.autoDisposeOnStop
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.ui.base.RendererHost
import com.galtedor.vana.ui.dialog.ItemPopupLauncher
import com.galtedor.vana.ui.feature.UserGuideDisplayGate
import com.galtedor.vana.ui.feature.UserGuideHyperMatchDialog
import com.galtedor.vana.ui.home.HomeBaseFragment
import com.galtedor.vana.ui.home.HomeProfileCardView
import com.galtedor.vana.ui.home.HomeScrollEvents
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import io.reactivex.disposables.Disposable

abstract class MatchBaseFragment : HomeBaseFragment(), RendererHost {

    /**
     * Its showBoostGuide result decides whether the card's boost action requests a hyper match at
     * once or waits for the guide.
     */
    private val dialogManager by inject<UserGuideDisplayGate>()
    private val viewModel by viewModel<MatchHomeViewModel>()

    private var profileView: HomeProfileCardView? = null
    private var profileDisposable: Disposable? = null

    /**
     * This is resolved from Koin on every access rather than held by a lazy delegate.
     */
    private val analytics: EventTracker
        get() = get()

    /**
     * This runs on every show, so each show subscribes to both inventory streams again; they are
     * bound with autoDisposeOnStop.
     */
    override fun onShown(isSelected: Boolean) {
        super.onShown(isSelected)
        subscribeInventoryEvents()
        applyFullAlpha()
        profileView?.onAttach()
        viewModel.registerPushListeners()
    }

    /**
     * This only undoes the card attach and the push registration from onShown; the inventory
     * subscriptions are not touched here.
     */
    override fun onHidden(isSelected: Boolean) {
        super.onHidden(isSelected)
        profileView?.onDetach()
        viewModel.unregisterPushListeners()
    }

    /**
     * The empty default map lets callers log an action without any properties.
     */
    protected fun logEvent(screen: AnalyticsScreen,
                           action: AnalyticsAction,
                           properties: Map<AnalyticsParam, Any> = emptyMap()) {
        analytics.logEvent(screen, action, properties)
    }

    protected fun logScreenView(screen: AnalyticsScreen) {
        analytics.logScreen(this, screen)
    }

    /**
     * This is an open hook with a no-op default for subclasses that write their own state.
     */
    open fun onSaveState(outState: Bundle) = Unit

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results delivered to this fragment are passed on to every child fragment as well.
        childFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The card must exist before subscribeProfile runs, because bindProfile does nothing while
        // profileView is null.
        setupProfileView()
        subscribeProfile()
    }

    private fun setupProfileView() {
        // inject returns a Lazy, and its value is read once when the card is built.
        val itemStatusRepository = inject<ItemStatusStore>()
        val profileCardView = HomeProfileCardView(requireContext(), analytics,
                AnalyticsScreen.HOME_MESSAGE, itemStatusRepository.value, {
            // When the guide is shown, the request is made from its activate callback instead
            if (dialogManager.showBoostGuide(parentFragmentManager,
                            object : UserGuideHyperMatchDialog.OnBoostActivateListener {
                                override fun onActivate() = requestHyperMatch()
                            })) return@HomeProfileCardView

            requestHyperMatch()
        })
        attachFragmentView(this, R.id.flHomeProfileOwner, profileCardView)
        // The card starts inactive; this class never sets it active again.
        profileCardView.setActive(false)
        profileView = profileCardView
    }

    private fun subscribeInventoryEvents() {
        // The previous and default item streams are merged, so an emission from either one opens
        // the same inventory popup.
        addDisposable(viewModel.getPreviousItem().mergeWith(viewModel.getDefaultItem())
                .observeOnMainThread()
                .autoDisposeOnStop(this)
                .subscribe({
                    ItemPopupLauncher.showPopupForInventoryItem(this, it, null)
                }, Timber::e))

        addDisposable(viewModel.getSelectedItem()
                .observeOnMainThread()
                .autoDisposeOnStop(this)
                .subscribe({
                    ItemPopupLauncher.showPopupForInventoryItem(this, it, null)
                }, Timber::e))
    }

    /**
     * Any earlier subscription is disposed first, so creating the view again never leaves two
     * streams drawing into the card.
     */
    private fun subscribeProfile() {
        // This subscription is not added to the fragment's subscriptions and stays alive beyond
        // stop, until the view is destroyed.
        profileDisposable?.dispose()
        profileDisposable = viewModel.observeProfile()
                .subscribeOnIoAndObserveOnMainThread()
                .subscribe({ profile -> bindProfile(profile) }, Timber::e)
    }

    private fun bindProfile(profile: MyProfile) {
        profileView?.draw(profile)
    }

    private fun applyFullAlpha() {
        // This pushes a fixed offset of 1.0f on every show, whatever the actual scroll position
        // is.
        HomeScrollEvents.INSTANCE.emitScrollOffset(1.0f)
    }

    private fun requestHyperMatch() {
        viewModel.requestHyperMatch()
    }

    override fun onDestroyView() {
        // The subscription is disposed before super and then nulled, so a later call here or in
        // subscribeProfile disposes nothing twice.
        profileDisposable?.dispose()
        profileDisposable = null
        super.onDestroyView()
    }
}
