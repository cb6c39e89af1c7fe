package com.galtedor.vana.ui.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.galtedor.vana.imagepicker.MediaType

/**
 * Opens the gallery picker for a result and reads the picked media back from the result intent.
 */
class ImagePickerHelper private constructor(
    private val context: Context,
    private val startForResult: (Intent, Int) -> Unit
) {

    fun launch(requestCode: Int, mediaType: MediaType) {
        startForResult(GalleryActivity.createIntent(context, mediaType), requestCode)
    }

    companion object {
        fun forActivity(activity: Activity) =
            ImagePickerHelper(activity) { intent, requestCode -> activity.startActivityForResult(intent, requestCode) }

        fun forFragment(fragment: Fragment) =
            ImagePickerHelper(fragment.requireContext()) { intent, requestCode -> fragment.startActivityForResult(intent, requestCode) }

        fun getPickedUri(intent: Intent): Uri? = GalleryActivity.getPickedUri(intent)

        fun getPickedMediaType(intent: Intent): MediaType? = GalleryActivity.getPickerType(intent)
    }
}
