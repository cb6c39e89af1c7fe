/*
 * Presents the profile section for the user's uploaded videos. createView inflates the layout,
 * links click streams to the edit-profile and encourage screens, and connects the thumbnail list
 * to MyVideoThumbController. draw then shows or hides groups by the size of the video list and
 * passes the list to the controller. Every view is looked up lazily from rootView, so createView
 * must run before draw or any animation call. Tapping a thumbnail opens PreviewVideoActivity with
 * the video's effectiveUri, and a looping coachmark bounce starts in draw and onAttach and is
 * cancelled in onDetach.
 */
package com.galtedor.vana.ui.profile.main.video

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.model.content2.UserContentVideo
import com.galtedor.vana.ui.base.ViewPresenter
import com.galtedor.vana.ui.profile.edit.EditProfileActivity
import com.galtedor.vana.ui.profile.main.ProfileFragment
import com.galtedor.vana.ui.profile.preview.PreviewVideoActivity
import com.galtedor.vana.ui.uploadVideo.EncourageActivity
import com.galtedor.vana.util.animator.cancelIfRunning
import com.galtedor.vana.util.animator.startIfIdle
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.navigation.ActivityLauncher
import com.galtedor.vana.util2.subscribeThrottledClicks
import com.galtedor.vana.util2.throttledClicks
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

internal class MyVideoViewHolder(private val profileFragment: ProfileFragment) :
    ViewPresenter<List<UserContentVideo>>(
        profileFragment.requireContext()
    ) {

    /**
     * Assigned only in createView; the lazy lookups below read it on first access and throw if it
     * is still unset.
     */
    private lateinit var rootView: View

    private val addVideoGroup: ViewGroup by lazy {
        rootView.findViewById<FrameLayout>(ViewIds.vgAddProfileVideo)
    }

    private val addVideoButton: View by lazy {
        rootView.findViewById<ImageView>(ViewIds.btnAddProfileVideo)
    }

    private val uploadBannerGroup: ViewGroup by lazy {
        rootView.findViewById<ConstraintLayout>(ViewIds.vgUploadYourVideo)
    }

    private val coachmarkGroup: ViewGroup by lazy {
        rootView.findViewById<ConstraintLayout>(ViewIds.vgVideoUploadCoachmark)
    }

    private val myUploadedVideoGroup: ViewGroup by lazy {
        rootView.findViewById<ConstraintLayout>(ViewIds.vgMyUploadedVideo)
    }

    private val thumbsView: EpoxyRecyclerView by lazy {
        rootView.findViewById<EpoxyRecyclerView>(ViewIds.vgMyUploadedVideoThumbs)
    }

    private val thumbController = MyVideoThumbController(
        onItemClick = { openVideoPreview(it) }
    ).apply {
        // After each model build, insertions and removals can change which item is first or last,
        // so the decorations are invalidated to recompute ItemSpacingDecoration's edge offsets.
        addModelBuildListener {
            it.dispatchTo(object : ListUpdateCallback {

                override fun onInserted(position: Int, count: Int) {
                    thumbsView.invalidateItemDecorations()
                }

                override fun onMoved(fromPosition: Int, toPosition: Int) {}

                override fun onChanged(position: Int, count: Int, payload: Any?) {

                }

                override fun onRemoved(position: Int, count: Int) {
                    thumbsView.invalidateItemDecorations()
                }
            })
        }
    }

    /**
     * Holds the current coachmark bounce so it can be cancelled before a new one starts and on
     * detach.
     */
    private var animator: Animator? = null

    override fun createView(parent: ViewGroup): View? {
        // If inflation yields null, createView returns null and rootView stays unset.
        rootView = inflateWithParent(R.layout.fragment_profile_my_video, parent) ?: return null

        rootView.apply {

            findViewById<TextView>(ViewIds.vMyVideo)
                .throttledClicks()
                // inside apply, rootView is View.getRootView() of the inflated view
                .mergeWith(rootView.findViewById<ImageView>(ViewIds.vMyVideoArrow).throttledClicks())
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeOnDestroy(profileFragment)
                .subscribe({
                    // A fragment's context is null once it is detached, so the click is dropped
                    // then.
                    profileFragment.context?.let {
                        ActivityLauncher.startIntentFromContext(
                            it,
                            Intent(it, EditProfileActivity::class.java)
                        )
                    }
                }, Timber::e)


            findViewById<ConstraintLayout>(ViewIds.vgUploadYourVideo)
                .throttledClicks()
                .autoDisposeOnDestroy(profileFragment)
                .subscribe({
                    // The banner click is logged before the launch, even when no context is
                    // available.
                    profileFragment.logEvent(AnalyticsAction.CLICK_BANNER)
                    profileFragment.context?.let {
                        ActivityLauncher.startIntentFromContext(
                            it,
                            Intent(it, EncourageActivity::class.java)
                        )
                    }
                }, Timber::e)


            findViewById<EpoxyRecyclerView>(ViewIds.vgMyUploadedVideoThumbs).apply {
                // The list is horizontal, which matches the left and right offsets set by the
                // decoration.
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                setController(thumbController)
                addItemDecoration(ItemSpacingDecoration())
            }
        }
        return rootView
    }

    override fun draw(data: List<UserContentVideo>) {
        addVideoButton.subscribeThrottledClicks {
            profileFragment.logEvent(AnalyticsAction.CLICK_ADD_VIDEO)
            profileFragment.pickProfileVideo()
        }

        // The add button stays until six videos exist: 5 videos keep it visible, 6 hide it.
        addVideoGroup.isVisible = data.count() < 6
        // The banner and the coachmark appear only for an empty list, which is the only case where
        // the bounce below starts.
        uploadBannerGroup.isVisible = data.isEmpty()
        coachmarkGroup.isVisible = data.isEmpty()
        // Must follow the coachmark visibility update, since startBounceAnimation checks it.
        startBounceAnimation()

        myUploadedVideoGroup.isVisible = data.isNotEmpty()
        // With no videos the controller keeps its previous list, because the group is hidden.
        if (myUploadedVideoGroup.isVisible) {
            thumbController.update(data)
        }
    }

    override fun onAttach() {
        startBounceAnimation()
    }

    override fun onDetach() {
        // Stops the infinite repeat and drops the reference; the next attach or draw builds a
        // fresh animator.
        animator.cancelIfRunning()
        animator = null
    }

    private fun startBounceAnimation() {
        // Does nothing while the coachmark is hidden, so onAttach on a profile with videos starts
        // no animation.
        if (coachmarkGroup.isVisible) {
            animator.cancelIfRunning()
            // Moves the coachmark from its current translationY to 8 dp over 600 ms, then back,
            // repeating until cancelled.
            animator = ObjectAnimator
                .ofFloat(coachmarkGroup, "translationY", DisplayUtil.dpIntToPx(8).toFloat())
                .apply {
                    duration = 600
                    repeatMode = ValueAnimator.REVERSE
                    repeatCount = ValueAnimator.INFINITE
                }.apply {
                    startIfIdle()
                }
        }
    }

    private fun openVideoPreview(video: UserContentVideo) {
        profileFragment.context?.let {
            ActivityLauncher.startIntentFromContext(
                it,
                PreviewVideoActivity.createIntent(it, video.effectiveUri)
            )
        }
    }

    companion object
}
