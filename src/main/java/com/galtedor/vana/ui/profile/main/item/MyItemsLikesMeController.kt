/*
 * Builds Epoxy models for the users who liked the profile: a placeholder when the list is empty,
 * otherwise one avatar per user followed by an optional more button. update stores the list and
 * asks for a build, which AsyncEpoxyController runs off the main thread. Changes to isBlurRequired
 * or isMoreEnabled show only after the next build.
 */
package com.galtedor.vana.ui.profile.main.item

import android.view.View
import com.airbnb.epoxy.AsyncEpoxyController
import com.galtedor.vana.model.user.BasicPeerProfile
import com.galtedor.vana.ui.profile.main.MyItemsLikeMeUser

class MyItemsLikesMeController : AsyncEpoxyController() {

    var onClickProfile: ((BasicPeerProfile) -> Unit)? = null
    var isMoreEnabled: Boolean = false
    var onClickMore: (() -> Unit)? = null

    var isBlurRequired = false

    private var items: List<MyItemsLikeMeUser> = emptyList()

    fun update(data: List<MyItemsLikeMeUser>) {
        items = data
        requestModelBuild()
    }

    companion object {
        const val USERS_LIKES_ME_EMPTY = "kUsersLikesMeEmpty"
        const val USERS_LIKE_ME_MORE = "kUsersLikesMeMore"
    }

    override fun buildModels() {
        // Returning here means the more button is never shown alongside the placeholder.
        if (items.isEmpty()) {
            ProfileHeartMeEmptyViewModel_().let {
                it.id(USERS_LIKES_ME_EMPTY)
                it.addTo(this)
            }
            return
        }

        items.forEach { item ->
            val profile = item.originalProfile!!

            ProfileHeartMeViewModel_().let {
                it.id(profile.id)
                it.profileUri(profile.thumbnail?.uri)
                it.badgeType(profile.badgeType)
                it.blurRequired(isBlurRequired)
                it.heartMeClickListener(View.OnClickListener {
                    // The callback is read at click time, so replacing onClickProfile needs no
                    // rebuild.
                    onClickProfile?.invoke(profile)
                })
                it.addTo(this)
            }
        }

        if (isMoreEnabled) {
            ProfileHeartMeMoreViewModel_().let {
                it.id(USERS_LIKE_ME_MORE)
                it.moreClickListener(View.OnClickListener {
                    onClickMore?.invoke()
                })
                it.addTo(this)
            }
        }
    }
}
