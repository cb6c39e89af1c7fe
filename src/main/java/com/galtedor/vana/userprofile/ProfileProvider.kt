/*
 * Declares the read side of user profiles as Singles: gender identity options, the own profile,
 * other users' profiles, and prompt forms grouped by category.
 */
package com.galtedor.vana.userprofile

import com.galtedor.vana.model.sign.GenderIdentitiesItem
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.model.user.PreferredGender
import com.galtedor.vana.model.user.information.UserInfoEditMode
import com.galtedor.vana.model.user.prompt.UserPromptForm
import com.galtedor.vana.model.user.prompt.UserPromptFormCategory
import io.reactivex.Single

interface ProfileProvider {
    companion object ProfileProviderFactory {
        /**
         * The shared default PreferredGender, UNDEFINED, reachable as ProfileProvider.defaultType.
         */
        val defaultType: PreferredGender = PreferredGender.UNDEFINED
    }

    fun getGenderIdentities(): Single<List<GenderIdentitiesItem>>

    fun getMyProfile(
        cache: Boolean = false,
        subject: io.reactivex.subjects.Subject<MyProfile>? = null,
        userMode: UserInfoEditMode
    ): Single<MyProfile>

    /**
     * Peer profiles default to cache = true, unlike the other cached lookups here, which default
     * to false.
     */
    fun getPeerProfileOf(id: String, cache: Boolean = true): Single<PeerProfile>

    fun getPromptFormCategories(cache: Boolean = false): Single<List<UserPromptFormCategory>>

    fun getPromptFormsByCategoryId(cache: Boolean = false, categoryId: String): Single<List<UserPromptForm>>
}
