/*
 * Turns one paged profile response into a PageModel. It keeps the next cursor and the count, and
 * converts each result with toSlimPeerProfile.
 */
package com.galtedor.vana.data.heart

import com.galtedor.vana.data.BaseListResponse
import com.galtedor.vana.data.user.remote.response.UserProfileResponse
import com.galtedor.vana.model.PageModel
import com.galtedor.vana.model.user.BasicPeerProfile

import io.reactivex.functions.Function

internal class ProfilePageMapper() :
    Function<BaseListResponse<UserProfileResponse>, PageModel<BasicPeerProfile>> {

    companion object {
        /**
         * The mapper holds no state, so one shared instance serves every call.
         */
        val instance = ProfilePageMapper()
    }

    override fun apply(v: BaseListResponse<UserProfileResponse>): PageModel<BasicPeerProfile> {
        // Null results become an empty list, so a page without results maps to empty items instead
        // of failing.
        return PageModel(v.next,
            v.results.orEmpty().map {
                it.toSlimPeerProfile()
            },
            v.count
        )
    }


}
