/*
 * Defines the base contract for user profiles: an identifiable, parcelable record with a derived
 * srn.
 */
package com.galtedor.vana.model.user

import android.os.Parcelable
import com.galtedor.vana.model.Identifiable
import com.galtedor.vana.model.content2.ContentThumbnail

interface BasicUserProfile: Identifiable<String>, Parcelable {

    val nickname: CharSequence
    val gender: Gender?
    val srn: String get() = UserProfileUtil.buildSrn(this)
    val age: Int?
    val context: String?
    val thumbnail: ContentThumbnail?

    object UserProfileUtil {
        fun buildSrn(profile: BasicUserProfile): String {
            // For id 42 this gives srn:user::42; an empty id yields an empty string instead of a
            // bare prefix.
            return if (profile.id.isNotEmpty()) "srn:user::${profile.id}" else ""
        }
    }
}
