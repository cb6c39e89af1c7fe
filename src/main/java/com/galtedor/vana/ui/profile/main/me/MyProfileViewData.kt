/*
 * Carries the user's own profile, which may be null, and whether a boost is in use, across a
 * Parcel. writeToParcel and createFromParcel must handle the fields in the same order: the profile
 * first, then the boost flag as an int, where any non-zero value reads back as true.
 */
package com.galtedor.vana.ui.profile.main.me

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.vana.model.user.MyProfile

data class MyProfileViewData(
    val me: MyProfile?,
    val isBoostInUse: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(me, flags)
        dest.writeInt(if (isBoostInUse) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyProfileViewData> = ViewDataCreator()
    }

    class ViewDataCreator : Parcelable.Creator<MyProfileViewData> {

        override fun newArray(size: Int): Array<MyProfileViewData?> = arrayOfNulls(size)

        override fun createFromParcel(source: Parcel): MyProfileViewData = MyProfileViewData(
            source.readParcelable(MyProfileViewData::class.java.classLoader),
            source.readInt() != 0
        )
    }
}
