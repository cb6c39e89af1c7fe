package com.galtedor.vana.koin

import com.galtedor.vana.model.user.MyProfile
import io.reactivex.functions.Function

/**
 * Mapper between [MyProfile] and its [MyProfile.id].
 */
internal object ProfileIdMapper : Function<MyProfile, String> {

    /**
     * Returns the id unchanged, with no null or empty check.
     */
    override fun apply(t: MyProfile): String = t.id
}
