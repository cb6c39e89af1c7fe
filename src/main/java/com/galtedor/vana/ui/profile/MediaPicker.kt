/*
 * Runs a media flow in steps: a picker launched with request code 128, then a crop screen for
 * images or a trim screen for videos, then delivery of the final Uri to a caller's callback. The
 * host activity or fragment has to forward its activity results into onActivityResult or
 * onFragmentResult, which route each result by its request code. One shared callback field serves
 * every flow, so each start call replaces the previous caller's callback.
 */
package com.galtedor.vana.ui.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.galtedor.vana.imagepicker.MediaType
import com.galtedor.vana.model.content.ContentType
import com.yalantis.ucrop.UCrop
import java.io.File

object MediaPicker {

    /**
     * Both codes differ from the picker's 128, so the result handlers can tell the three steps
     * apart.
     */
    private const val CROP_REQUEST_CODE = 256
    private const val TRIM_REQUEST_CODE = 512

    /**
     * Set only by the two start methods; a crop or trim result that arrives before either has run
     * throws on this uninitialized lateinit field.
     */
    private lateinit var callback: PickerCallback

    fun startPicker(
        activity: ComponentActivity,
        mediaType: MediaType = MediaType.IMAGE,
        callback: PickerCallback
    ) {
        this.callback = callback
        ImagePickerHelper
            .forActivity(activity)
            .launch(
                128, mediaType
            )
    }

    fun startPickerForFragment(
        fragment: Fragment,
        mediaType: MediaType = MediaType.IMAGE,
        callback: PickerCallback
    ) {
        this.callback = callback
        ImagePickerHelper
            .forFragment(fragment)
            .launch(
                128, mediaType
            )
    }

    private fun startImageCrop(activity: Activity, uri: Uri) {
        // The name comes from the current time in milliseconds, so each crop writes a new file in
        // the cache directory instead of overwriting the last one.
        val destination = Uri.fromFile(
            File(activity.cacheDir, System.currentTimeMillis().toString() + ".jpg")
        )
        val intent = Intent(activity, CropActivity::class.java)
        // These two extras ask the crop screen for a 3:4 width-to-height ratio.
        intent.putExtra("com.galtedor.vana.AspectRatioX", 3f)
        intent.putExtra("com.galtedor.vana.AspectRatioY", 4f)
        intent.putExtras(
            bundleOf(
                "com.galtedor.vana.InputUri" to uri,
                "com.galtedor.vana.OutputUri" to destination
            )
        )
        activity.startActivityForResult(intent, CROP_REQUEST_CODE)
    }

    private fun startImageCropFromFragment(fragment: Fragment, uri: Uri) {
        val destination = Uri.fromFile(
            File(fragment.context?.cacheDir, System.currentTimeMillis().toString() + ".jpg")
        )
        val intent = Intent(fragment.context, CropActivity::class.java)
        intent.putExtra("com.galtedor.vana.AspectRatioX", 3f)
        intent.putExtra("com.galtedor.vana.AspectRatioY", 4f)
        intent.putExtras(
            bundleOf(
                "com.galtedor.vana.InputUri" to uri,
                "com.galtedor.vana.OutputUri" to destination
            )
        )
        // Starting from the fragment sends the crop result back to that fragment, where it should
        // reach onFragmentResult.
        fragment.startActivityForResult(intent, CROP_REQUEST_CODE)
    }

    private fun startVideoTrim(activity: Activity, uri: Uri) {
        TrimVideoActivity.buildActivityForResult(activity, uri, TRIM_REQUEST_CODE)
    }

    private fun startVideoTrimFromFragment(fragment: Fragment, uri: Uri) {
        TrimVideoActivity.buildFragmentForResult(fragment, uri, TRIM_REQUEST_CODE)
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, intent: Intent?) {
        // A null result intent stops handling here, so a crop or trim that returns no data never
        // reaches onCancel or onNoResult.
        if (intent == null) return

        // 128 is the request code of the picker itself; its result leads on to crop or trim
        if (requestCode == 128 && resultCode == Activity.RESULT_OK) {
            val uri = ImagePickerHelper.getPickedUri(intent) ?: return
            val mediaType = ImagePickerHelper.getPickedMediaType(intent) ?: return
            // Any media type other than image or video is dropped without calling the callback.
            when (mediaType) {
                MediaType.IMAGE -> startImageCrop(activity, uri)
                MediaType.VIDEO -> startVideoTrim(activity, uri)
                else -> {}
            }
        }
        // Each request code is distinct, so at most one of these three checks matches a given
        // result.
        if (requestCode == CROP_REQUEST_CODE) {
            onCropResult(resultCode, intent)
        }
        if (requestCode == TRIM_REQUEST_CODE) {
            onTrimResult(resultCode, intent)
        }
    }

    fun onFragmentResult(fragment: Fragment, requestCode: Int, resultCode: Int, intent: Intent?) {
        if (intent == null) return

        if (requestCode == 128 && resultCode == Activity.RESULT_OK) {
            val uri = ImagePickerHelper.getPickedUri(intent) ?: return
            val mediaType = ImagePickerHelper.getPickedMediaType(intent) ?: return

            when (mediaType) {
                MediaType.IMAGE -> startImageCropFromFragment(fragment, uri)
                MediaType.VIDEO -> startVideoTrimFromFragment(fragment, uri)
                else -> {}
            }
        }
        if (requestCode == CROP_REQUEST_CODE) {
            onCropResult(resultCode, intent)
        }
        if (requestCode == TRIM_REQUEST_CODE) {
            onTrimResult(resultCode, intent)
        }
    }

    private fun onCropResult(resultCode: Int, intent: Intent) {
        if (resultCode == Activity.RESULT_OK) {
            // An OK result with a Uri reports a photo, an OK result without one calls onNoResult,
            // and any other result code calls onCancel.
            val uri = UCrop.getOutput(intent)
            if (uri != null) {
                callback.onMediaPicked(ContentType.PHOTO, uri)
            } else {
                callback.onNoResult()
            }
        } else {
            callback.onCancel()
        }
    }

    private fun onTrimResult(resultCode: Int, intent: Intent) {
        if (resultCode == Activity.RESULT_OK) {
            // The trim screen returns its output under this extra key.
            val uri = intent.getParcelableExtra<Uri>("result_uri")
            if (uri != null) {
                callback.onMediaPicked(ContentType.VIDEO, uri)
            } else {
                callback.onNoResult()
            }
        } else {
            callback.onCancel()
        }
    }

    /**
     * Only onMediaPicked must be implemented; the other two default to doing nothing.
     */
    interface PickerCallback {
        fun onMediaPicked(type: ContentType, uri: Uri)
        fun onNoResult() {
        }

        fun onCancel() {
        }
    }
}
