/*
 * Holds an icon as a code string plus its kind (asset or unicode), and passes it through a Parcel.
 * writeToParcel writes the code and then the enum name, and CREATOR reads them back in that same
 * order.
 */
package com.galtedor.vana.model

import android.os.Parcel
import android.os.Parcelable

data class CustomisableIcon(
    val code: String,
    val type: IconType
) : Parcelable {
    enum class IconType {
        ASSET, UNICODE
    }

    companion object {
        /**
         * This is the single shared instance with an empty code, and empty returns it.
         */
        private val EMPTY =
            CustomisableIcon(
                "",
                IconType.UNICODE
            )

        val empty get() = EMPTY
        fun create(code: String, type: IconType): CustomisableIcon = CustomisableIcon(code, type)

        @JvmField
        val CREATOR: Parcelable.Creator<CustomisableIcon> = object : Parcelable.Creator<CustomisableIcon> {
            override fun createFromParcel(source: Parcel) = CustomisableIcon(
                source.readString(),
                CustomisableIcon.IconType.valueOf(source.readString())
            )

            override fun newArray(size: Int) = arrayOfNulls<CustomisableIcon>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(code)
        writeString(type.name)
    }
}
