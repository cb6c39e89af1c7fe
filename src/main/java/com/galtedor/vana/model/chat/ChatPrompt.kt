/*
 * Defines a parcelable question-and-answer prompt behind an interface, with a private data class
 * as its only implementation, reached through create. The empty prompt is one shared instance,
 * built once from empty strings. Parceling writes the form id as a string and both texts through
 * TextUtils, so styled CharSequence spans are kept, and the creator reads them back in that order.
 */
package com.galtedor.vana.model.chat

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

interface ChatPrompt : Parcelable {
    companion object {

        private val EMPTY: ChatPrompt = ChatPrompt.create("", "", "")
        fun create(formId: String, question: CharSequence, answer: CharSequence): ChatPrompt =
            Impl(formId, question, answer)

        val empty
            get() = EMPTY

        private data class Impl(
            val formId: String?,
            override val question: CharSequence?,
            override val answer: CharSequence?
        ) : ChatPrompt {
            companion object {
                @JvmField
                val CREATOR = ChatPromptImplCreator()
            }

            class ChatPromptImplCreator : Parcelable.Creator<Impl> {
                /**
                 * Field order must match writeToParcel: form id, question, answer.
                 */
                override fun createFromParcel(parcel: Parcel): Impl = Impl(
                    parcel.readString(),
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int): Array<Impl?> = arrayOfNulls(size)
            }

            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(formId)
                TextUtils.writeToParcel(question, parcel, 0)
                TextUtils.writeToParcel(answer, parcel, 0)
            }
        }
    }

    val question: CharSequence?
    val answer: CharSequence?

}
