/*
 * Holds the items chosen in a selection field, each made of an id and a display text. Item.create
 * and create build private data classes, so values and items compare by content. The empty value
 * is one shared instance with no items, and the general field's isEmpty compares against it. An
 * item writes its id as a string and its text as a char sequence. A list writes its size and then
 * each item, and the reading constructors take them back in that order.
 */
package com.galtedor.vana.model.user.information

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.galtedor.vana.model.Identifiable

interface UserInfoSelectionFieldValues : AbstractUserInfoFieldValue {
    val items : List<Item>

    interface Item : Identifiable<String>, Parcelable {
        override val id : String
        val text : CharSequence

        companion object {
            fun create(id: String, text: CharSequence) : Item = Impl(id, text)

            private data class Impl(override val id: String, override val text: CharSequence) : Item, Parcelable {
                // readString with !! throws on a null id instead of building an item without one.
                // The text is read with the same TextUtils creator that wrote it.
                constructor(parcel: Parcel) : this(
                        parcel.readString()!!,
                        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
                ) {
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                            writeString(id)
                            TextUtils.writeToParcel(text, this, 0) }

                override fun describeContents(): Int = 0

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<Impl> = object : Parcelable.Creator<Impl> {
                        override fun createFromParcel(parcel: Parcel): Impl = Impl(parcel)

                        override fun newArray(size: Int): Array<Impl?> = arrayOfNulls(size)
                    }
                }
            }
        }
    }

    companion object {
        private data class Impl(override val items: List<Item>) : UserInfoSelectionFieldValues, Parcelable {
            /**
             * Allocates room for the stored count and reads exactly that many items. For example,
             * a size of 0 gives an empty list, which equals the empty value.
             */
            constructor(parcel: Parcel) : this(parcel.readInt().let { size ->
                ArrayList<Item>(size).apply {
                    repeat(size) {
                        add(parcel.readParcelable<Item>(Impl::class.java.classLoader)!!)
                    }
                }
            })

            override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                writeInt(items.size)
                items.forEach { item -> writeParcelable(item, flags) }
            }

            override fun describeContents(): Int = 0

            companion object {
                @JvmField val CREATOR = object : Parcelable.Creator<Impl> {
                    override fun createFromParcel(parcel: Parcel): Impl = Impl(parcel)

                    override fun newArray(size: Int): Array<Impl?> = arrayOfNulls(size)
                }
            }
        }

        /**
         * Built once, so empty returns the same instance on every call.
         */
        private val EMPTY: UserInfoSelectionFieldValues = Impl(emptyList())

        val empty: UserInfoSelectionFieldValues
            get() = this.EMPTY
        /**
         * Passing an empty list yields a value equal to empty, because Impl compares its items.
         */
        fun create(items: List<Item>) : UserInfoSelectionFieldValues = Impl(items)
    }
}
