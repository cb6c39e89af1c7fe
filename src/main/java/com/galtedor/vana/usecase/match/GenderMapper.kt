/*
 * Rx Function that maps a profile to its gender, giving UNDEFINED when the profile has none.
 */
package com.galtedor.vana.usecase.match

import com.galtedor.vana.model.user.Gender
import com.galtedor.vana.model.user.MyProfile
import io.reactivex.functions.Function

object GenderMapper : Function<MyProfile, Gender> {
    override fun apply(myProfile: MyProfile): Gender = myProfile.gender ?: Gender.UNDEFINED
}
