/*
 * The fragment shows a profile editor as a three-column Epoxy grid. Rows come in a fixed order:
 * videos, a coachmark, photos, an ordering note, info fields and prompts. The grid is rebuilt
 * whenever the view model emits new videos, images or profile data. Media cards can be dragged
 * only among cards of the same kind; each move is passed to the view model, and
 * resubscribeIfChanged is called on release. Add cells open MediaPicker, and its results come back
 * through onActivityResult and end in uploadMedia. Prompt and info-field edits open other
 * activities.
 */
package com.galtedor.vana.ui.profile.edit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyViewHolder
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.imagepicker.MediaType
import com.galtedor.vana.model.content.ContentType
import com.galtedor.vana.model.content2.UserContentImage
import com.galtedor.vana.model.content2.UserContentVideo
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.information.UserInfoField
import com.galtedor.vana.model.user.prompt.UserPrompt
import com.galtedor.vana.util.display.dp as dpToPx
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.autoDisposeOnStop
import com.galtedor.vana.rx.autoDisposeOnDestroy as autoDisposeWith
import com.galtedor.vana.rx.subscribeNoOp
import com.galtedor.vana.rx.subscribeNoOpProxy
import com.galtedor.vana.ui.base.BaseEpoxyController
import com.galtedor.vana.ui.base.BaseFragment
import com.galtedor.vana.ui.profile.MediaPicker
import com.galtedor.vana.ui.profile.edit.model.EditProfileAddImageViewModel_
import com.galtedor.vana.ui.profile.edit.model.EditProfileAddVideoViewModel_
import com.galtedor.vana.ui.profile.edit.model.EditProfileInfoFieldsViewModel_
import com.galtedor.vana.ui.profile.edit.model.EditProfileOrderDescViewModel_
import com.galtedor.vana.ui.profile.edit.model.EditProfilePromptsViewModel_
import com.galtedor.vana.ui.profile.edit.model.EditProfileTitlePhotoViewModel_
import com.galtedor.vana.ui.profile.edit.model.EditProfileTitleVideoViewModel_
import com.galtedor.vana.ui.profile.edit.model.EditProfileVideoCoachmarkViewModel_
import com.galtedor.vana.ui.profile.edit.model.ProfileCardImageView
import com.galtedor.vana.ui.profile.edit.model.ProfileCardImageViewModel_
import com.galtedor.vana.ui.profile.editInfoField.EditProfileInfoFieldActivity
import com.galtedor.vana.ui.profile.editPrompt.EditProfilePromptAnswerActivity
import com.galtedor.vana.ui.profile.editPrompt.EditProfilePromptListActivity
import com.galtedor.vana.util2.throttledClicks
import kotlinx.android.synthetic.main.fragment_edit_profile.*
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class EditProfileFragment : BaseFragment() {

    private val viewModel by viewModel<EditProfileViewModel>()

    private val analytics: EventTracker
        get() = get()

    override fun getLayoutId(): Int = R.layout.fragment_edit_profile

    /**
     * The grid has 3 spans, so spanCount / 3 gives 1 span and puts three cards in a row, while
     * fullSpanSize gives the whole row to a header or section cell.
     */
    private val thirdSpanSize = { spanCount: Int, _: Int, _: Int -> spanCount / 3 }
    private val fullSpanSize = { spanCount: Int, _: Int, _: Int -> spanCount }

    /**
     * Shows the fixed infoFieldTypes list for the given profile, and a tap opens the editor for
     * the tapped field type.
     */
    private fun EpoxyController.buildInfoFields(profile: MyProfile) {
        EditProfileInfoFieldsViewModel_()
                .id("edit-profile-info-field")
                .myProfile(profile)
                .fields(infoFieldTypes)
                .onClick { type, _ -> EditProfileInfoFieldActivity.launchWithDefinition(activity, type) }
                .spanSizeOverride(fullSpanSize)
                .addTo(this)
    }

    private fun EpoxyController.buildOrderDesc() {
        EditProfileOrderDescViewModel_()
                .id("edit-profile-order-desc")
                .spanSizeOverride(fullSpanSize)
                .addTo(this)
    }

    private fun EpoxyController.buildImages(images: List<UserContentImage>) {
        // A card can be deleted only while more than one image exists, so the last photo can never
        // be removed. With 2 images both are deletable unless one is still uploading. With 1 image
        // none is deletable.
        val deletable = images.size > 1
        // The card at index 0 is flagged as the main card, so reordering changes which photo gets
        // that flag on the next build.
        images.forEachIndexed { index, img ->
            ProfileCardImageViewModel_()
                    .id(img.id)
                    .deletable(deletable && !img.isInProgress())
                    .mainCard(index == 0)
                    .content(img)
                    .spanSizeOverride(thirdSpanSize)
                    .onDeleteListener { viewModel.deleteMedia(img) }
                    .addTo(this)
        }
        // The add cell appears only below six images. With 5 images, 5 cards plus the add cell
        // fill two rows of three. With 6 images there is no add cell.
        if (images.size < 6) {
            EditProfileAddImageViewModel_()
                    .id("edit-profile-add-image")
                    .addClickListener { _ ->
                        logAnalytics(AnalyticsAction.CLICK_ADD_PHOTO)
                        pickMedia(MediaType.IMAGE)
                    }
                    .spanSizeOverride(thirdSpanSize)
                    .addTo(this)
        }
    }

    /**
     * Prompt deletion runs through the view model's confirmation flow on the fragment manager and
     * is skipped while that manager is null. Adding and editing both use the prompt-list request
     * code, and the clicked prompt is read from the view model's current list at that index.
     */
    private fun EpoxyController.buildPrompts(prompts: List<UserPrompt>) {
        EditProfilePromptsViewModel_()
                .id("edit-profile-info-prompts")
                .prompts(prompts)
                .onDeletedAt { index ->
                    fragmentManager?.run {
                        viewModel.confirmAction(this, index)
                                .autoDisposeWith(this@EditProfileFragment)
                                .subscribeNoOpProxy()
                    }
                }
                .onAddedAt { index ->
                    EditProfilePromptListActivity.start(activity!!,
                            REQ_CODE_EDIT_PROFILE_ACTIVITY_RESULT_PROFILE_PROMPT_LIST, index)
                }
                .onClickedAt { index ->
                    EditProfilePromptAnswerActivity.start(activity!!,
                            REQ_CODE_EDIT_PROFILE_ACTIVITY_RESULT_PROFILE_PROMPT_LIST, index,
                            viewModel.profile.prompts[index])
                }
                .addTo(this)
    }


    private fun EpoxyController.buildTitlePhoto() {
        EditProfileTitlePhotoViewModel_()
                .id("edit-profile-title-photo")
                .spanSizeOverride(fullSpanSize)
                .addTo(this)
    }

    private fun EpoxyController.buildTitleVideo() {
        EditProfileTitleVideoViewModel_()
                .id("edit-profile-title-video")
                .spanSizeOverride(fullSpanSize)
                .addTo(this)
    }

    /**
     * The rocking distance reuses itemSpacing (8dp in pixels), and both animation timings are 600
     * ms.
     */
    private fun EpoxyController.buildVideoCoachmark() {
        EditProfileVideoCoachmarkViewModel_()
                .id("edit-profile-video-coachmark")
                .spanSizeOverride(fullSpanSize)
                .emojiAnimDelayMs(600)
                .rockingAnimDurationMs(600)
                .rockingAnimDistance(itemSpacing)
                .addTo(this)
    }

    private fun EpoxyController.buildVideos(videos: List<UserContentVideo>) {
        // Videos follow the same deletion rules as images: the last one and any card still in
        // progress cannot be deleted. No video card is marked as the main card.
        val deletable = videos.size > 1
        videos.forEach { video ->
            ProfileCardImageViewModel_()
                    .id(video.id)
                    .deletable(deletable && !video.isInProgress())
                    .mainCard(false)
                    .content(video)
                    .spanSizeOverride(thirdSpanSize)
                    .onDeleteListener { viewModel.deleteMedia(video) }
                    .addTo(this)
        }
        // As with photos, the add-video cell is shown only while there are fewer than six videos.
        if (videos.size < 6) {
            EditProfileAddVideoViewModel_()
                    .id("edit-profile-add-video")
                    .addClickListener { _ ->
                        logAnalytics(AnalyticsAction.CLICK_ADD_VIDEO)
                        pickMedia(MediaType.VIDEO)
                    }
                    .spanSizeOverride(thirdSpanSize)
                    .addTo(this)
        }
    }

    private fun logAnalytics(action: AnalyticsAction, params: Map<AnalyticsParam, Any> = emptyMap()) {
        analytics.logEvent(screenName, action, params)
    }

    /**
     * Requesting a build reruns the builder lambda from setupRecycler against the view model's
     * current lists, so every emission redraws the whole grid.
     */
    private fun refreshList() {
        ervEditProfile.requestModelBuild()
    }

    /**
     * Clicks are throttled and disposed on destroy. A click logs the back action, then finishes
     * the host activity, and stream errors are only logged.
     */
    private fun bindBackButton() {
        btnBack.throttledClicks().autoDisposeOnDestroy(this)
                .subscribe({
                    logAnalytics(AnalyticsAction.CLICK_BACK)
                    activity?.finish()
                }, Timber::e)
    }

    /**
     * Dragging is limited to ProfileCardImageViewModel_ cards, so headers, add cells, info fields
     * and prompts cannot be picked up.
     */
    private fun setupDragAndDrop(controller: EpoxyController, view: RecyclerView) {
        EditProfileEpoxyTouchHelper.forController(controller)
                .forRecyclerView(view)
                .forDefaultDirections()
                .forModel(ProfileCardImageViewModel_::class.java)
                .createItemTouchHelper(object : EditProfileEpoxyTouchHelper.DragCallbacks<ProfileCardImageViewModel_>() {
                    // A drop is allowed only when the base check passes and both holders are media
                    // cards whose content has the same concrete class, so a video can never land
                    // in a photo slot. A missing model or missing content refuses the drop.
                    override fun canDropOver(canDrop: Boolean,
                                             src: EpoxyViewHolder?,
                                             target: EpoxyViewHolder?): Boolean {
                        val srcModel = src?.model as? ProfileCardImageViewModel_
                        val targetModel = target?.model as? ProfileCardImageViewModel_
                        if (srcModel == null || targetModel == null) {
                            return false
                        }
                        val srcContent = srcModel.content() ?: return false
                        val targetContent = targetModel.content() ?: return false
                        return canDrop && srcContent::class == targetContent::class
                    }

                    // Only completed content can be dragged. A null model or null content yields
                    // false, which keeps uploading cards in place.
                    override fun isDragEnabledForModel(model: ProfileCardImageViewModel_?): Boolean {
                        return model?.content()?.isCompleted() ?: false
                    }

                    override fun onModelMoved(fromPosition: Int, toPosition: Int,
                                              modelBeingMoved: ProfileCardImageViewModel_?,
                                              itemView: View?) {
                        // Adapter positions include the header cells, so only the position
                        // difference is used. It is applied to the media's index in its own list.
                        val media = modelBeingMoved?.content() ?: return

                        // For example, an image at list index 2 dragged from adapter position 10
                        // to 8 gives an offset of -2, so moveImage(2, 0) is called. This works
                        // because each kind's cards sit next to each other in the builder order,
                        // and drops across kinds are refused.
                        val offset = toPosition - fromPosition
                        if (media is UserContentVideo) {
                            val index = viewModel.videos.indexOf(media)
                            viewModel.moveVideo(index, index + offset)
                        } else {
                            val index = viewModel.images.indexOf(media)
                            viewModel.moveImage(index, index + offset)
                        }
                    }

                    override fun onDragStarted(model: ProfileCardImageViewModel_?,
                                               itemView: View?,
                                               adapterPosition: Int) {
                        // When a drag starts, the card is put into its DRAG state and animated to
                        // 1.1x scale and 0.9 alpha. onDragReleased reverses both changes.
                        super.onDragStarted(model, itemView, adapterPosition)
                        if (itemView is ProfileCardImageView) {
                            itemView.setDragState(ProfileCardImageView.DragState.DRAG)
                        }
                        itemView?.animate()?.run {
                            scaleX(1.1F)
                            scaleY(1.1F)
                            alpha(0.9F)
                        }
                    }

                    override fun onDragReleased(model: ProfileCardImageViewModel_?, itemView: View?) {
                        super.onDragReleased(model, itemView)
                        if (itemView is ProfileCardImageView) {
                            itemView.setDragState(ProfileCardImageView.DragState.IDLE)
                        }
                        itemView?.animate()?.run {
                            scaleX(1F)
                            scaleY(1F)
                            alpha(1F)
                        }
                        // Runs once per release, after the card's visuals are reset, and no matter
                        // whether the card moved.
                        viewModel.resubscribeIfChanged()
                    }
                })
    }

    private fun setupRecycler() {
        val view = ervEditProfile

        // doOnPreDraw runs its action once, so the 5dp spacing decoration is added a single time,
        // just before the first draw.
        view.doOnPreDraw {
            view.addItemDecoration(SpacingItemDecoration(5.dpToPx))
        }

        // Three spans here match the spanCount / 3 math used for media cards.
        view.layoutManager = GridLayoutManager(view.context, 3)
        // This builder order sets the on-screen order and keeps videos and images in unbroken
        // runs, which onModelMoved relies on for its offset math.
        val controller = BaseEpoxyController {
            buildTitleVideo()
            buildVideos(viewModel.videos)
            buildVideoCoachmark()
            buildTitlePhoto()
            buildImages(viewModel.images)
            buildOrderDesc()
            buildInfoFields(viewModel.profile)
            buildPrompts(viewModel.profile.prompts)
        }
        view.apply {
            setControllerAndBuildModels(controller)
        }

        // Drag and drop is attached only after the controller is set on the view, because it is
        // bound to that same controller and view.
        setupDragAndDrop(controller, view)

        // When opened with the anchor flag, the fragment scrolls down toward the info fields after
        // layout.
        if (arguments?.getBoolean(KEY_ANCHOR_TO_INFO_FIELD) == true) {
            // scroll to info fields section
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener stays registered and returns on every layout pass until at
                    // least one image exists, and only then removes itself and scrolls once.
                    if (viewModel.images.isEmpty()) {
                        return
                    }
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // One anchorScrollStep (151dp) is subtracted from the 770dp offset for each
                    // media list with at most three items. For example, 2 images and 5 videos give
                    // 770 - 151 = 619dp, and both lists at three or fewer give 468dp.
                    var scrollTo = anchorScrollOffset
                    val imageSize = viewModel.images.size
                    val videoSize = viewModel.videos.size
                    if (imageSize <= 3) {
                        scrollTo -= anchorScrollStep
                    }
                    if (videoSize <= 3) {
                        scrollTo -= anchorScrollStep
                    }
                    view.smoothScrollBy(0, scrollTo)
                }
            })
        }
    }

    /**
     * The picker reports an empty result with the generic error toast. A picked URI starts an
     * upload whose disposable is tracked by the fragment.
     */
    private fun pickMedia(contentType: MediaType) {
        MediaPicker.startPickerForFragment(this, contentType, object : MediaPicker.PickerCallback {
            override fun onNoResult() {
                toaster().show(R.string.error_toast_all)
            }

            override fun onMediaPicked(contentType: ContentType, uri: Uri) {
                addDisposable(viewModel.uploadMedia(uri).subscribeNoOp())
            }
        })
    }

    /**
     * Successful results from the info-field and prompt screens are consumed here. Every other
     * result goes to MediaPicker, including those request codes with a non-OK result, such as 1002
     * with RESULT_CANCELED.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQ_CODE_EDIT_PROFILE_ACTIVITY_RESULT_EDIT_INFO_FIELDS && resultCode == Activity.RESULT_OK) {
            return
        }
        if (requestCode == REQ_CODE_EDIT_PROFILE_ACTIVITY_RESULT_PROFILE_PROMPT_LIST &&
                resultCode == Activity.RESULT_OK) {
            return
        }

        MediaPicker.onFragmentResult(this, requestCode, resultCode, data)
    }

    /**
     * The screen is logged on every start. All three streams only trigger a rebuild and are
     * disposed on stop, so emissions are not applied while the fragment is stopped.
     */
    override fun onStart() {
        super.onStart()
        analytics.logScreen(this, screenName)

        viewModel.videosStream.autoDisposeOnStop(this)
                .subscribe({ refreshList() }, Timber::e)

        viewModel.imagesStream.autoDisposeOnStop(this)
                .subscribe({ refreshList() }, Timber::e)

        viewModel.profileStream.autoDisposeOnStop(this)
                .subscribe({ refreshList() }, Timber::e)
    }

    /**
     * The back button and the recycler are wired once per created view, and data subscriptions
     * wait for onStart.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindBackButton()
        setupRecycler()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * This key carries the newInstance flag and is read in setupRecycler to decide whether to
         * scroll to the info fields.
         */
        private const val KEY_ANCHOR_TO_INFO_FIELD = "key-anchor-to-info-field"

        /**
         * These request codes are matched in onActivityResult. Prompt add and prompt edit both use
         * 1002.
         */
        private const val REQ_CODE_EDIT_PROFILE_ACTIVITY_RESULT_EDIT_INFO_FIELDS = 1001
        private const val REQ_CODE_EDIT_PROFILE_ACTIVITY_RESULT_PROFILE_PROMPT_LIST = 1002

        /**
         * The 8dp spacing is converted to pixels once, as a Float, for the coachmark's rocking
         * distance.
         */
        private val itemSpacing = 8.dpToPx.toFloat()

        private val screenName = AnalyticsScreen.EDIT_PROFILE

        /**
         * The anchor flag is stored in the fragment arguments and not in a field, so it is kept
         * when the fragment is recreated.
         */
        fun newInstance(anchorToInfoField: Boolean = false) = EditProfileFragment().apply {
            arguments = bundleOf(KEY_ANCHOR_TO_INFO_FIELD to anchorToInfoField)
        }

        /**
         * This is the exact list and order of fields passed to the info fields cell.
         */
        private val infoFieldTypes = listOf(
                UserInfoField.NEIGHBOURHOOD,
                UserInfoField.HOMETOWN,
                UserInfoField.JOB,
                UserInfoField.COMPANY,
                UserInfoField.EDUCATION,
                UserInfoField.ZODIAC_SIGN,
                UserInfoField.DRINKING,
                UserInfoField.SMOKING,
                UserInfoField.PET,
                UserInfoField.BIO
        )

        /**
         * These scroll distances are converted to pixels once. The step is subtracted from the
         * offset per short media list in setupRecycler.
         */
        private val anchorScrollOffset = 770.dpToPx
        private val anchorScrollStep = 151.dpToPx
    }
}
