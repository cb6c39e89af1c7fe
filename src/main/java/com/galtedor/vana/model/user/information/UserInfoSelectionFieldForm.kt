/*
 * Describes a selection form: its id, icon, title, name, the items a user may pick from, whether
 * an answer is required, and the allowed min and max. The create function passes these to a
 * private data class built on Template. Its parcel layout is: the id's name as a string, the icon,
 * the title and name as char sequences, the item count followed by each item, the required flag as
 * an int, then min and max. The reading constructor consumes the same fields in the same order, so
 * a change on one side must be matched on the other.
 */
package com.galtedor.vana.model.user.information

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.galtedor.vana.model.CustomisableIcon
import com.galtedor.vana.model.user.information.AbstractUserInfoFieldForm.Companion.Template

interface UserInfoSelectionFieldForm : AbstractUserInfoFieldForm {
    val items : List<UserInfoSelectionFieldValues.Item>
    override val type: AbstractUserInfoFieldForm.FormType
        get() = AbstractUserInfoFieldForm.FormType.SELECTION

    companion object {
        /**
         * The arguments are reordered for the Impl constructor, so valueMin and valueMax go last,
         * after items and isRequired.
         */
        fun create(
                id: UserInfoField,
                icon: CustomisableIcon,
                title: CharSequence,
                name: CharSequence,
                valueMin: Int,
                valueMax: Int,
                items: List<UserInfoSelectionFieldValues.Item>,
                isRequired : Boolean): UserInfoSelectionFieldForm = Impl(
                id,
                icon,
                title,
                name,
                items,
                isRequired,
                valueMin,
                valueMax
        )

        private data class Impl(
                override val id: UserInfoField,
                override val icon: CustomisableIcon,
                val title: CharSequence,
                val name: CharSequence,
                override val items: List<UserInfoSelectionFieldValues.Item>,
                override val isRequired : Boolean,
                private val _min: Int,
                private val _max: Int
        ) : Template(_min, _max), UserInfoSelectionFieldForm, Parcelable {

            // Overrides Template's range with the same bounds, so for example _min 0 and _max 2
            // gives 0..2 either way.
            override val sizeRange: IntRange = _min.._max

            // valueOf turns the name written by writeToParcel back into the UserInfoField. The
            // icon is read through CustomisableIcon.CREATOR directly, because it was written
            // without a class name.
            constructor(parcel: Parcel) : this(
                    UserInfoField.valueOf(parcel.readString()!!),
                    CustomisableIcon.CREATOR.createFromParcel(parcel) as CustomisableIcon,
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                    parcel.readInt().let { size ->
                        ArrayList<UserInfoSelectionFieldValues.Item>(size).apply {
                            // Reads exactly the count written before the items, and each item goes
                            // through readParcelable to match writeParcelable on the write side.
                            repeat(size) {
                                add(parcel.readParcelable<UserInfoSelectionFieldValues.Item>(Impl::class.java.classLoader)!!)
                            }
                        }
                    },
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt()
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                with(parcel) {
                    writeString(id.name)
                    // The icon is written directly instead of with writeParcelable, so no class
                    // name is stored and the reader must call CustomisableIcon.CREATOR itself.
                    icon.writeToParcel(this, 0)
                    TextUtils.writeToParcel(title, this, 0)
                    TextUtils.writeToParcel(name, this, 0)
                    // The count must come before the items so the reader knows how many to read.
                    // For example, two items write 2 and then both parcelables.
                    items.size.let { size ->
                        writeInt(size)
                        return@let
                    }
                    items.forEach { item: UserInfoSelectionFieldValues.Item ->
                        writeParcelable(item, flags)
                    }
                    // Stored as 1 or 0, and the reader treats any non-zero int as true.
                    writeInt(if (isRequired) 1 else 0)
                    // Min and max are written last, matching the last two arguments of the reading
                    // constructor.
                    writeInt(_min)
                    writeInt(_max)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Impl> {
                    override fun createFromParcel(parcel: Parcel): Impl {
                        return Impl(parcel)
                    }

                    override fun newArray(size: Int): Array<Impl?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }
}
