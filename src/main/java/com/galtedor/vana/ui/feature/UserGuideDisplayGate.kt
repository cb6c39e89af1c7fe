/*
 * Shows each one-time guide dialog, for boost and for double heart, only while its "guide shown"
 * flag in PreferenceStore is false, and returns whether a dialog was shown. Each flag is set only
 * when the user takes the dialog's main action. Closing the dialog any other way leaves the flag
 * false, so the guide can appear again.
 */
package com.galtedor.vana.ui.feature

import androidx.fragment.app.FragmentManager
import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.model.badge.Item
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.repository.preference.PreferenceStore
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

class UserGuideDisplayGate : KoinComponent {
    /**
     * Resolved through Koin on first read, via getUserSettings.
     */
    private val settingsLazy: Lazy<PreferenceStore> = inject<PreferenceStore>()
    private fun canShowDoubleHeartGuide(): Boolean =
        !getUserSettings().isDoubleHeartGuideShown
    private fun canShowBoostGuide(): Boolean =
        !getUserSettings().isHyperMatchGuideShown

    private fun getUserSettings() = settingsLazy.value

    fun showBoostGuide(manager: FragmentManager, listener: UserGuideHyperMatchDialog.OnBoostActivateListener): Boolean {
        (get<ProductRepository>().getItem(ItemType.BOOST) as? Item)?.let {
            if (it.count == 0) {
                // No boost left to activate
                return false
            }
        }
        if (canShowBoostGuide()) {
            // The wrapper persists the flag before calling the caller's listener, so the
            // preference is already updated when onActivate runs.
            UserGuideHyperMatchDialog.show(manager, object : UserGuideHyperMatchDialog.OnBoostActivateListener {
                override fun onActivate() {
                    getUserSettings().setHyperMatchGuideShown(true)
                    listener.onActivate()
                }
            })
            return true
        }
        return false
    }

    fun showDoubleHeartGuide(manager: FragmentManager, listener: UserGuideDoubleHeartDialog.DoubleHeartListener): Boolean {
        if (canShowDoubleHeartGuide()) {
            UserGuideDoubleHeartDialog.show(manager, object : UserGuideDoubleHeartDialog.DoubleHeartListener {
                // Choosing upload leaves the double-heart flag unset, so this guide can be shown
                // again later.
                override fun onUploadVideo() {
                    listener.onUploadVideo()
                }

                override fun onDoubleHeartSend() {
                    getUserSettings().setDoubleHeartGuideShown(true)
                    listener.onDoubleHeartSend()
                }
            })
            return true
        }
        return false
    }
}
