/*
 * Shows how many users liked the viewer, a row of at most four avatars, and a tap that opens the
 * likes list. draw sets the count text right away but posts a task to the avatar container. That
 * task fills the avatars through fillLikesMeUsers, which reads the container's width, so it runs
 * after the current UI message rather than during draw. The same task attaches the click that
 * starts UsersHeartMeActivity.
 */
package com.galtedor.vana.ui.profile.main.mySubscription

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.navigation.ActivityLauncher
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.ui.heartme.user.UsersHeartMeActivity
import com.galtedor.vana.ui.profile.main.MyItemsLikeMeUser
import com.galtedor.vana.ui.profile.main.item.ProfileHeartMeView
import com.galtedor.vana.util2.subscribeThrottledClicks
import java.text.NumberFormat

class UncoverLikesMeHolder(
    private val context: Context,
    subscription: SubscriptionBenefit
) : SubscriptionViewHolder<UncoverLikeMeData>(context, subscription) {

    override val layoutRes: Int
        get() = R.layout.viewholder_my_subscription_uncover_likes_me

    override fun findTitleView(view: View): TextView {
        return view.findViewById(R.id.vMySubsItemTitle)

    }

    override fun findDescView(view: View): TextView {
        return view.findViewById(R.id.vMySubsItemDesc)
    }

    override fun findIconView(view: View): ImageView {
        return view.findViewById(R.id.vMySubsItemIcon)
    }

    override fun draw(data: UncoverLikeMeData) {
        itemView?.let {
            val layout = it.findViewById<LinearLayout>(ViewIds.vgMySubsLikesMeUsers)
            layout.post(UncoverLikesMeLayoutTask(it, this, data))

            // The count is capped at 9999, and the value 9999 itself also gets a "+". For example,
            // 12000 shows "9,999+" in an English locale, and 500 shows "500".
            val myLikeCount =
                minOf(data.count, 9999)
            // Grouping separators follow the default locale.
            val formattedCount = NumberFormat.getNumberInstance().format(myLikeCount)
            val countString =
                if (data.count >= 9999)
                    "$formattedCount+"
                else
                    formattedCount

            it.findViewById<TextView>(ViewIds.vMySubsLikesMeCount).text = countString
        }
    }

    /**
     * The task keeps the view, the holder and the data until the posted run executes on the UI
     * thread.
     */
    internal class UncoverLikesMeLayoutTask(
        val view: View,
        val holder: UncoverLikesMeHolder,
        val data: UncoverLikeMeData
    ) : Runnable {
        override fun run() {
            holder.fillLikesMeUsers(
                view.findViewById<LinearLayout>(ViewIds.vgMySubsLikesMeUsers),
                data.likedMeUsers
            )
            // The click handler is attached again every time the task runs.
            view.findViewById<FrameLayout>(ViewIds.vgMySubsLikesMe).subscribeThrottledClicks {
                ActivityLauncher.startIntentFromContext(
                    holder.context,
                    Intent(holder.context, UsersHeartMeActivity::class.java)
                )
            }
        }
    }

    /**
     * Clears the container and adds one view per slot, up to four. A slot with no user gets the
     * default profile image, so a list with fewer than four users still shows placeholders. The
     * loop can stop before four slots once the width runs out.
     */
    internal fun fillLikesMeUsers(likesMeLayout: LinearLayout, likesMeUsers: List<MyItemsLikeMeUser>) {
        val context = likesMeLayout.context
        val layoutWidth = likesMeLayout.width
        likesMeLayout.removeAllViews()

        var i = 0
        var hasSpace = true
        while (hasSpace && i < 4) {
            val user = likesMeUsers.getOrNull(i)
            val view = if (user == null) {
                ImageView(context).apply {
                    setImageResource(R.drawable.default_profile_45px)
                }
            } else {
                ProfileHeartMeView(context).apply {
                    profileUri = user.imageUri
                    blurRequired = false
                    badgeType = user.originalProfile?.badgeType
                    updateBadge()
                }
            }
            view.layoutParams = LinearLayout.LayoutParams(iconSizePx, iconSizePx).apply {
                setMargins(marginPx, 0, 0, 0)
            }

            likesMeLayout.addView(view)
            // Each slot takes 56dp, which is 16dp of margin plus the 40dp icon. With a width of
            // 200dp the checks are 144>56, then 88>56, then 32>56, so three views are added. A
            // width of 0 still adds the first view before the loop stops.
            hasSpace = layoutWidth - (likesMeLayout.childCount * itemStridePx) > itemStridePx
            i++
        }
    }

    companion object {
        /**
         * These dp values are converted to pixels once, when the companion object is first loaded.
         */
        private val marginPx = DisplayUtil.dpIntToPx(16)
        private val iconSizePx = DisplayUtil.dpIntToPx(40)
        private val itemStridePx = marginPx + iconSizePx
    }

}
