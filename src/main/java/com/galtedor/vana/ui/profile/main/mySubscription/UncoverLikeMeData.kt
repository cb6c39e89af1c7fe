/*
 * Holds the like count and the users whose avatars fill the likes-me row.
 */
package com.galtedor.vana.ui.profile.main.mySubscription

import com.galtedor.vana.ui.profile.main.MyItemsLikeMeUser

data class UncoverLikeMeData(
    val count: Int,
    val likedMeUsers: List<MyItemsLikeMeUser>
)
