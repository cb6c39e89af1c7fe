/*
 * Builds the folder dropdown: an empty header row, one row per entry in the activity's
 * folderNames, then an empty footer row. The row equal to currentFolderName is marked selected.
 * Tapping a row selects it, reloads media with the current type, rebuilds this list and fades the
 * panel closed.
 */
package com.galtedor.vana.imagepicker

import android.view.View
import com.galtedor.vana.imagepicker.model.PickerFolderEmptyViewModel_
import com.galtedor.vana.imagepicker.model.PickerFolderViewModel_
import kotlinx.android.synthetic.main.activity_image_picker.*

class FolderController(private val activity: AbstractPickerActivity) : BaseEpoxyController() {
    override fun buildModels() {
        super.buildModels()
        PickerFolderEmptyViewModel_()
            .id("header")
            .addTo(this)

        activity.folderNames.forEach { folder ->
            PickerFolderViewModel_()
                .id(folder)
                .folder(folder)
                .selected(folder == activity.currentFolderName)
                .itemClickListener(View.OnClickListener {
                    // Selects before loading because loadMedia filters by currentFolderName; the
                    // rebuild then moves the selected marker to this row.
                    activity.selectFolder(folder)
                    activity.loadMedia(activity.currentPickType)
                    activity.ervFolders.requestModelBuild()
                    activity.ivDropdown.animate()
                        .rotation(0f)
                        .start()
                    // Same close animation as the activity's dropdown toggle, so its alpha flag
                    // reads closed afterwards.
                    activity.clFolders.animate()
                        .alpha(0f)
                        .withEndAction {
                            activity.clFolders.visibility = View.GONE
                        }
                        .start()
                })
                .addTo(this)
        }

        PickerFolderEmptyViewModel_()
            .id("footer")
            .addTo(this)
    }
}
