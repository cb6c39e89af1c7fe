/*
 * Lets the user pick an image, shows a preview of it and uploads it through
 * ReUploadPhotoViewModel, and within this class it dismisses itself only when the upload
 * completes. Picking goes through MediaPicker, whose result arrives in onActivityResult and is
 * routed back to the PickerCallback in openImagePicker. That callback stores the picked path and
 * switches the layout to preview mode. The upload button then reads the stored path, so tapping it
 * before any pick does nothing.
 */
package com.galtedor.vana.ui.home.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentManager
import androidx.transition.TransitionManager
import com.facebook.drawee.view.SimpleDraweeView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.ioToMain
import com.galtedor.vana.imagepicker.MediaType
import com.galtedor.vana.model.content.ContentType
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.ui.profile.MediaPicker
import com.galtedor.vana.util2.throttledClicks
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class ReUploadPhotoDialog : BaseSlideUpDialogFragment() {

    /**
     * Path component of the last picked URI, which stays null until a pick succeeds.
     */
    private var path: String? = null

    private val viewModel by viewModel<ReUploadPhotoViewModel>()

    companion object ReUploadPhotoDialogCompanion {
        fun show(manager: FragmentManager?) {
            ReUploadPhotoDialog().apply { isCancelable = false }.also { dialog ->
                manager?.let { fm ->
                    dialog.show(fm, "reupload-photo-dialog")
                }
            }
        }
    }

    /**
     * Forwarding the result to MediaPicker is what delivers a picked image to the callback
     * registered in openImagePicker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        MediaPicker.onFragmentResult(
                this,
                requestCode,
                resultCode,
                data
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_reupload_photo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Together with isCancelable being false in show, this stops an outside touch from closing
        // the dialog.
        dialog?.setCanceledOnTouchOutside(false)

        bindClicks()
    }

    private fun openImagePicker() {
        MediaPicker.startPickerForFragment(
                this,
                MediaType.IMAGE,
                object : MediaPicker.PickerCallback {
                    override fun onMediaPicked(type: ContentType, uri: Uri) {
                        // Only uri.path is kept, not the full URI string, and that path is what
                        // uploadPhoto later hands to the view model.
                        requireView().findViewById<SimpleDraweeView>(ViewIds.ivReupload).setImageURI(uri, null)
                        showPhotoPreview()
                        path = uri.path
                    }
                }
        )
    }

    private fun bindClicks() {
        // Three controls, the pick button, the camera button and the photo frame, all open the
        // same picker through one merged click stream.
        val showPickerClicks = requireView().findViewById<Button>(ViewIds.btnReuploadPhotoPick).throttledClicks()
                .mergeWith(requireView().findViewById<ImageButton>(ViewIds.btnReuploadCamera).throttledClicks())
                .mergeWith(requireView().findViewById<FrameLayout>(ViewIds.btnReuploadPhoto).throttledClicks())
                .autoDisposeOnDestroy(this)

        showPickerClicks.subscribe({
            openImagePicker()
        }, Timber::e)

        val uploadClicks = requireView().findViewById<Button>(ViewIds.btnReuploadPhotoUpload).throttledClicks()
                .autoDisposeOnDestroy(this)

        uploadClicks.subscribe({
            uploadPhoto()
        }, Timber::e)
    }

    private fun showPhotoPreview() {
        // The constraint set is cloned from the current layout first, so only the listed changes
        // differ. The delayed transition is started before applyTo, so the switch to preview is
        // animated.
        ConstraintSet().apply {
            clone(requireView().findViewById<ConstraintLayout>(ViewIds.clReuploadPhoto))

            TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(ViewIds.clReuploadPhoto))

            connect(R.id.tvReuploadPhotoSample, ConstraintSet.TOP, R.id.btnReuploadPhoto, ConstraintSet.BOTTOM)
            setVisibility(R.id.ivReuploadPhotoSample, View.GONE)
            setVisibility(R.id.btnReuploadPhotoPick, View.GONE)
            setVisibility(R.id.btnReuploadPhoto, View.VISIBLE)
            setVisibility(R.id.btnReuploadCamera, View.VISIBLE)
            setVisibility(R.id.btnReuploadPhotoUpload, View.VISIBLE)

            applyTo(requireView().findViewById<ConstraintLayout>(ViewIds.clReuploadPhoto))
        }
    }

    private fun uploadPhoto() {
        // With no picked path, the upload tap is ignored.
        path?.let {
            viewModel.uploadPhoto(it)
                    .ioToMain()
                    .doOnSubscribe {
                        // The progress overlay is shown on subscribe and hidden in doFinally.
                        // doFinally uses the nullable view because the fragment's view may already
                        // be gone by then. On error, the error is only logged and the dialog stays
                        // open.
                        requireView().findViewById<ConstraintLayout>(ViewIds.layoutProgress).visibility = View.VISIBLE
                    }
                    .doFinally {
                        view?.findViewById<ConstraintLayout>(ViewIds.layoutProgress)?.visibility = View.GONE
                    }
                    .autoDisposeOnDestroy(this)
                    .subscribe(
                            { dismiss() },
                            Timber::e
                    )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
