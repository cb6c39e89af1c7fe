package com.galtedor.vana.ui.heartme.user

import android.view.View
import com.airbnb.epoxy.AsyncEpoxyController
import com.galtedor.vana.model.user.BasicPeerProfile
import com.galtedor.vana.ui.heartme.model.UserHeartMeEmptyViewModel_
import com.galtedor.vana.ui.heartme.model.UserHeartMeViewModel_

/**
 * The likes-me list: one row per user who hearted me, or the empty placeholder with the hyper match button.
 */
class UsersHeartMeController(
    private val onClickHeart: (BasicPeerProfile) -> Unit,
    private val onClickDoubleHeart: (BasicPeerProfile) -> Unit,
    private val onClickHyperMatch: () -> Unit
) : AsyncEpoxyController() {

    private var users: List<BasicPeerProfile> = emptyList()
    private var isEmpty = false
    private var isHyperMatchOn = false

    fun update(users: List<BasicPeerProfile>, isEmpty: Boolean, isHyperMatchOn: Boolean) {
        this.users = users
        this.isEmpty = isEmpty
        this.isHyperMatchOn = isHyperMatchOn
        requestModelBuild()
    }

    override fun buildModels() {
        if (isEmpty) {
            UserHeartMeEmptyViewModel_().apply {
                id(USERS_HEART_ME_EMPTY)
                hyperMatchOn(isHyperMatchOn)
                hyperMatchClickListener(View.OnClickListener { onClickHyperMatch() })
            }.addTo(this)
            return
        }

        users.forEach { user ->
            UserHeartMeViewModel_().apply {
                id(user.id)
                nickname(user.nickname)
                thumbnailUri(user.thumbnail?.uri)
                badgeType(user.badgeType)
                heartEnabled(!user.isHeartedByMe)
                doubleHeartEnabled(!user.isDoubleHeartedByMe)
                heartClickListener(View.OnClickListener { onClickHeart(user) })
                doubleHeartClickListener(View.OnClickListener { onClickDoubleHeart(user) })
            }.addTo(this)
        }
    }

    companion object {
        private const val USERS_HEART_ME_EMPTY = "kUsersHeartMeEmpty"
    }
}
