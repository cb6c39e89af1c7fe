/*
 * Holds two parcelable tag lists, internal and external, as an immutable value built through
 * create or default. addTag returns a new state by copying the private Impl, so an existing state
 * is never changed. It casts the receiver to Impl, so it works only on instances built by this
 * companion.
 */
package com.galtedor.vana.model.user

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

interface UserInteractionState : Parcelable {

  val internal: UserInteractionTagList
  val external: UserInteractionTagList

  // Only the external tag list receives the new tag
  fun addTag(tag: BoostOption): UserInteractionState =
      (this as Companion.Impl).copy(external = external.addTag(tag))

  companion object {

    // One instance is returned by every read of default, with both lists empty.
    private val defaultState: UserInteractionState = Impl(
        internal = UserInteractionTagList.default,
        external = UserInteractionTagList.default)

    fun create(internal: UserInteractionTagList,
               external: UserInteractionTagList): UserInteractionState = Impl(
        internal = internal,
        external = external)

    val default: UserInteractionState
        get() = defaultState

    @Parcelize
    private data class Impl(
        override val internal: UserInteractionTagList,
        override val external: UserInteractionTagList
    ) : UserInteractionState

  }

}
