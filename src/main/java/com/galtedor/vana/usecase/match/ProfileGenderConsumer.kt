package com.galtedor.vana.usecase.match

import com.galtedor.vana.model.user.Gender2
import io.reactivex.functions.Consumer

/**
 * Pushes each mapped gender into the shared subject read by isFemale().
 */
class ProfileGenderConsumer(private val genderSubject: io.reactivex.subjects.BehaviorSubject<Gender2>) : Consumer<Gender2> {
    override fun accept(gender: Gender2) {
        genderSubject.onNext(gender)
    }
}
