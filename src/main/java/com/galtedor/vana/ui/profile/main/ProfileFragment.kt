/*
 * Drives the profile screen: on view creation it builds four view holders, renders each into its
 * container and keeps them in a list that is attached on start and detached on stop. On every
 * start it subscribes to view model streams and pushes their values into those holders. Those
 * subscriptions are tied to stop, so each start binds them again. Item streams open inventory
 * popups, the close and settings buttons are bound once per view, and a picked video is handed to
 * the view model for upload.
 */
package com.galtedor.vana.ui.profile.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.imagepicker.MediaType
import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.model.content.ContentType
import com.galtedor.vana.model.user.Gender
import com.galtedor.vana.navigation.ActivityLauncher.startIntentFromContext
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.autoDisposeOnStop
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.rx.subscribeAndLogErrors
import com.galtedor.vana.ui.base.BaseFragment
import com.galtedor.vana.ui.base.RendererHost
import com.galtedor.vana.ui.base.ViewRenderer
import com.galtedor.vana.ui.dialog.ItemPopupLauncher
import com.galtedor.vana.ui.profile.MediaPicker
import com.galtedor.vana.ui.profile.main.item.MyItemsSection
import com.galtedor.vana.ui.profile.main.me.MyProfileViewHolder
import com.galtedor.vana.ui.profile.main.product.ProductInfoHolder
import com.galtedor.vana.ui.profile.main.video.MyVideoViewHolder
import com.galtedor.vana.ui.setting.SettingActivity
import com.galtedor.vana.util.bundle.addItems
import com.galtedor.vana.util2.throttledClicks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import org.koin.android.ext.android.get
import timber.log.Timber

class ProfileFragment : BaseFragment(), RendererHost {
    companion object {
        val screenName = AnalyticsScreen.PROFILE
    }

    override fun getLayoutId() = R.layout.fragment_profile

    /**
     * Each read resolves the instance through Koin's get() instead of keeping it in a field.
     */
    private val viewModel: ProfileViewModel get() = get()
    private val userRepository: ProductRepository get() = get()
    private val analytics: EventTracker get() = get()

    /**
     * Assigned in onViewCreated; the subscriptions in onStart read these holders, so they depend
     * on the view having been created first.
     */
    private lateinit var myProfileVh: MyProfileViewHolder
    private lateinit var myVideoVh: MyVideoViewHolder
    private lateinit var myItemsVh: MyItemsSection
    private lateinit var productsVh: ProductInfoHolder
    /**
     * Holders that get onAttach in onStart and onDetach in onStop.
     */
    private val lifecycleComponents = arrayListOf<ViewRenderer<*>>()

    private fun bindProfileState() {
        viewModel.observeHyperMatchActive()
            .autoDisposeOnStop(this)
            .subscribe({ myProfileVh.setHyperMatchActive(it) }, Timber::e)

        // combineLatest waits until both streams have emitted, then recomputes on every change of
        // either; with remaining 30 and progress 120 the ratio is 0.25 and the holder gets 0.75.
        // distinctUntilChanged skips repeated values.
        Observable.combineLatest(
            viewModel.observeHyperMatchRemaining(),
            viewModel.observeHyperMatchProgress(),
            BiFunction<Float, Float, Float> { remaining, progress ->
                remaining / progress
            })
            .map { expired -> 1f - expired }
            .distinctUntilChanged()
            .observeOnMainThread()
            .autoDisposeOnStop(this)
            .subscribe({ myProfileVh.setHyperMatchProgress(it) }, Timber::e)
    }

    private fun bindInventoryDialogs() {

        // An emission from either the previous-item or the default-item stream opens the same
        // inventory popup as a selected item does.
        viewModel.previousItem
            .mergeWith(viewModel.defaultItem)
            .observeOnMainThread()
            .autoDisposeOnStop(this)
            .subscribe({ ItemPopupLauncher.showPopupForInventoryItem(this, it, null) }, Timber::e)

        // Bind selected inventory item
        viewModel.selectedItem
            .observeOnMainThread()
            .autoDisposeOnStop(this)
            .subscribe({ ItemPopupLauncher.showPopupForInventoryItem(this, it, null) }, Timber::e)
    }

    /**
     * Every event is sent under the profile screen name; params is empty unless given.
     */
    internal fun logEvent(action: AnalyticsAction, params: Map<AnalyticsParam, Any> = emptyMap()) =
        analytics.logEvent(screenName, action, params)

    /**
     * Tied to destroy rather than stop, so this subscription survives stop and start and updates
     * the same likes-me count that observePushLikes updates.
     */
    fun bindItemsSingle() {
        viewModel.loadLikesMeSingle()
            .autoDisposeOnDestroy(this)
            .subscribe({ myItemsVh.updateLikesMe(it) }, Timber::e)
    }

    /**
     * A picker that returns nothing shows the generic error toast; a picked video's upload is kept
     * with addDisposable rather than tied to stop.
     */
    fun pickProfileVideo() {
        MediaPicker.startPickerForFragment(
            this,
            MediaType.VIDEO,
            object : MediaPicker.PickerCallback {
                override fun onNoResult() { toaster().show(R.string.error_toast_all) }
                override fun onMediaPicked(type: ContentType, uri: Uri) {
                    addDisposable(viewModel.uploadVideo(uri).subscribeAndLogErrors())
                }
            }
        )
    }

    /**
     * Forwards every result so MediaPicker can match its own request and call the callback given
     * in pickProfileVideo.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        MediaPicker.onFragmentResult(this, requestCode, resultCode, data)
    }
    
    override fun onStart() {
        super.onStart()
        // Holders are attached before any stream below can draw into them.
        lifecycleComponents.forEach { it.onAttach() }

        bindInventoryDialogs()

        // Log profile screen event
        analytics.logScreen(this, screenName)

        // Bind data
        viewModel.bindPushLifecycle(this)

        viewModel.observeMyProfileViewData()
            .autoDisposeOnStop(this)
            .subscribe({
                myProfileVh.draw(it)
                // Only completed videos count; likes-me is unlocked for a female user with at
                // least one, and this code never sets it back to false.
                val hasVideo = it.me?.videos.orEmpty().any { v -> v.isCompleted() }
                if(hasVideo && it.me?.gender == Gender.FEMALE){
                    myItemsVh.setLikesMeUnlocked(true)
                }
            }, Timber::e)

        viewModel.observeVideos()
            .autoDisposeOnStop(this)
            .subscribe({ myVideoVh.draw(it) }, Timber::e)

        // One view data emission redraws both the items section and the product holder.
        viewModel.observeViewData()
            .autoDisposeOnStop(this)
            .subscribe({
                myItemsVh.draw(it)
                productsVh.draw(it)
            }, Timber::e)


        bindProfileState()

        viewModel.observePushLikes()
            .autoDisposeOnStop(this)
            .subscribe({ myItemsVh.updateLikesMe(it) }, Timber::e)
    }

    override fun onStop() {
        // Holders are detached first, the mirror of onStart.
        lifecycleComponents.forEach { it.onDetach() }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // New holders are created for each view, since they render into this view's containers.
        myProfileVh = MyProfileViewHolder(this)
        myVideoVh = MyVideoViewHolder(this)
        myItemsVh = MyItemsSection(this, viewModel, userRepository, analytics)
        productsVh = ProductInfoHolder(this, userRepository)

        // Each holder is rendered into its container found by id in the newly created view.
        render(requireView().findViewById(ViewIds.vgMyProfile), myProfileVh)
        render(requireView().findViewById(ViewIds.vgMyVideo), myVideoVh)
        render(requireView().findViewById(ViewIds.vgMyItems), myItemsVh)
        render(requireView().findViewById(ViewIds.vgProduct), productsVh)

        // Replaced on every view creation, so a recreated view drops the older holders from this
        // list.
        lifecycleComponents.clear()
        lifecycleComponents.addItems(
            myProfileVh,
            myVideoVh,
            myItemsVh,
            productsVh
        )

        // These bindings last until destroy, so they are not rebound on each start; a click logs
        // CLICK_CLOSE and then finishes the hosting activity.
        requireView().findViewById<ImageButton>(ViewIds.btnClose)
            .throttledClicks()
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeOnDestroy(this)
            .subscribe({
                logEvent(AnalyticsAction.CLICK_CLOSE)
                activity?.finish()
            }, Timber::e)

        requireView().findViewById<ImageButton>(ViewIds.btnSetting)
            .throttledClicks()
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeOnDestroy(this)
            .subscribe({
                // With no context attached the click does nothing.
                context?.let { context ->
                    startIntentFromContext(context, Intent(context, SettingActivity::class.java))
                }
            }, Timber::e)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
