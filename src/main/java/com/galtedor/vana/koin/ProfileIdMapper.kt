package com.galtedor.vana.koin

import com.galtedor.vana.model.user.MyProfile
import i.a.v0.n_2

/**
 * Mapper between [MyProfile] and its [MyProfile.id].
 */
internal object ProfileIdMapper : n_2<MyProfile, String> {

    /**
     * Returns the id unchanged, with no null or empty check.
     */
    override fun apply(t: MyProfile): String = t.id
}
