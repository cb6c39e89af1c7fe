package com.galtedor.vana.ui.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.feature.purchase.InventoryManager
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.ui.base.ProfileImageView
import com.galtedor.vana.ui.base.ViewPresenter
import com.galtedor.vana.ui.base.profile.dialog.MyProfileDialog
import com.galtedor.vana.util2.subscribeThrottledClicks
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * My profile thumbnail and the boost button at the top of the home tabs. Tapping the thumbnail
 * opens my profile preview; the boost button hands over to the owner through onBoostClick.
 */
class HomeProfileCardView(
    context: Context,
    private val analytics: EventTracker?,
    private val screen: AnalyticsScreen,
    private val inventoryManager: InventoryManager,
    private val onBoostClick: () -> Unit = {}
) : ViewPresenter<MyProfile>(context) {

    private var cardView: View? = null

    private var profile: MyProfile? = null

    private var active = true

    private var badgeVisible = true

    override fun createView(group: ViewGroup?): View? {
        return inflate(R.layout.viewholder_home_profile_card)?.apply {
            findViewById<View>(R.id.ivHomeProfile).subscribeThrottledClicks {
                val myProfile = profile ?: return@subscribeThrottledClicks
                analytics?.logEvent(screen, AnalyticsAction.CLICK_MY_PROFILE)
                MyProfileDialog.show((context as? FragmentActivity)?.supportFragmentManager, myProfile)
            }
            findViewById<View>(R.id.btnHomeBoost).subscribeThrottledClicks {
                if (active) {
                    onBoostClick()
                }
            }
            cardView = this
            bindBadge()
        }
    }

    override fun onAttach() {
        super.onAttach()
        // The remaining boost time follows the inventory while the card is attached.
        inventoryManager.getCount(InventoryItemType.HyperMatch)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ millis -> bindBoostDuration(millis / 1000) }, { })
            .track()
    }

    override fun draw(value: MyProfile) {
        profile = value
        cardView?.findViewById<ProfileImageView>(R.id.ivHomeProfile)?.setImageURI(value.thumbnail?.uri)
    }

    fun setProgress(progress: Float) {
        cardView?.alpha = progress
        cardView?.visibility = if (progress == 0f) View.INVISIBLE else View.VISIBLE
    }

    fun setActive(active: Boolean) {
        this.active = active
        cardView?.findViewById<View>(R.id.btnHomeBoost)?.isEnabled = active
    }

    fun setProfileBadgeVisible(visible: Boolean) {
        badgeVisible = visible
        bindBadge()
    }

    private fun bindBadge() {
        cardView?.findViewById<View>(R.id.ivHomeProfileBadge)?.visibility =
            if (badgeVisible) View.VISIBLE else View.GONE
    }

    private fun bindBoostDuration(seconds: Long) {
        val tvBoostTime = cardView?.findViewById<TextView>(R.id.tvHomeBoostTime) ?: return
        if (seconds > 0) {
            tvBoostTime.visibility = View.VISIBLE
            tvBoostTime.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
        } else {
            tvBoostTime.visibility = View.GONE
        }
    }
}
