/*
 * Wraps a parcelable list of BoostOption tags, built through create or default. addTag returns a
 * copy instead of changing the receiver.
 */
package com.galtedor.vana.model.user

import android.os.Parcelable
import com.galtedor.vana.util.bundle.addIfAbsent
import kotlinx.android.parcel.Parcelize

interface UserInteractionTagList : Parcelable {

  val tags: List<BoostOption>

  fun addTag(tag: BoostOption): UserInteractionTagList {
    // Throws ClassCastException unless the receiver came from create or default.
    val impl = this as Companion.Impl
    // Edits a fresh mutable copy, so the receiver's list is left unchanged.
    return impl.copy(tags = tags.toMutableList().apply { addIfAbsent(tag) })
  }

  companion object {

    private val EMPTY: UserInteractionTagList = Impl(tags = emptyList())

    fun create(tags: List<BoostOption>): UserInteractionTagList = Impl(tags)

    val default: UserInteractionTagList
      get() = EMPTY

    @Parcelize
    private data class Impl(
        override val tags: List<BoostOption>
    ) : UserInteractionTagList

  }

}
