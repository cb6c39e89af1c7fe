/*
 * Wraps any UserPrompt in a private data class that keeps its form and answer, so it can be handed
 * on as an EditableUserPrompt and sent through a Parcel. writeToParcel writes the form and then
 * the answer, and the creator reads them back in that same order.
 */
package com.galtedor.vana.model.user.prompt

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import android.text.TextUtils

interface EditableUserPrompt : UserPrompt {
    override val answer: CharSequence

    // Already editable, so no copy is made.
    override fun toEditable(): EditableUserPrompt {
        return this
    }

    companion object {
        /**
         * Always builds a new wrapper, even for a prompt that is already an EditableUserPrompt;
         * calling toEditable on such a prompt avoids the copy.
         */
        fun fromPrompt(prompt: UserPrompt): EditableUserPrompt {
            return Impl(prompt.form, prompt.answer)
        }

        private data class Impl(
                override val form: UserPromptForm,
                override var answer: CharSequence
        ) : EditableUserPrompt, Parcelable
        {
            companion object {
                @JvmField
                val CREATOR: Creator<Impl> = EditablePromptCreator()
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(form, flags)
                TextUtils.writeToParcel(answer, parcel, 0)
            }

            class EditablePromptCreator: Creator<Impl> {
                override fun createFromParcel(parcel: Parcel): Impl {
                    // The class loader of Impl is used to resolve the form's concrete class, whose
                    // name writeParcelable stored in the parcel.
                    return Impl(
                            parcel.readParcelable(Impl::class.java.classLoader),
                            TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
                    )
                }
                override fun newArray(size: Int): Array<Impl?> = arrayOfNulls(size)
            }
        }
    }
}
