/*
 * Rx Consumer that forwards each gender into the given BehaviorSubject, so its subscribers and its
 * current value both see the latest one.
 */
package com.galtedor.vana.usecase.match

import com.galtedor.vana.model.user.Gender
import io.reactivex.functions.Consumer

class ProfileGenderConsumer(private val genderSubject: io.reactivex.subjects.BehaviorSubject<Gender>) : Consumer<Gender> {
    override fun accept(gender: Gender) {
        genderSubject.onNext(gender)
    }
}
