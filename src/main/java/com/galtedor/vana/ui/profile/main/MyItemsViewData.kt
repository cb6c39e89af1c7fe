/*
 * Bundles what the my-items section shows (subscription, gender, likes-me unlock flag, total likes
 * and the liked users to display) so it can be kept in a Parcel. The constructor must read in
 * exactly the order writeToParcel writes.
 */
package com.galtedor.vana.ui.profile.main

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.vana.model.badge.SlideProduct
import com.galtedor.vana.model.user.Gender

data class MyItemsViewData(
    val mySubscription: SlideProduct,
    val myGender: Gender,
    val likesMeEnabled: Boolean,
    val likesMeUsersCnt: Int,
    val likesMeUsers: List<MyItemsLikeMeUser>
) : Parcelable {

    constructor(parcel: Parcel) : this(
        SlideProduct.valueOf(parcel.readString()!!),
        Gender.valueOf(parcel.readString()!!),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt().let { count ->
            ArrayList<MyItemsLikeMeUser>(count).apply {
                repeat(count) {
                    add(MyItemsLikeMeUser.CREATOR.createFromParcel(parcel))
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mySubscription.name)
        parcel.writeString(myGender.name)
        parcel.writeInt(if (likesMeEnabled) 1 else 0)
        // The total is kept apart from the list because it can exceed likesMeUsers.size.
        parcel.writeInt(likesMeUsersCnt)
        parcel.writeInt(likesMeUsers.size)
        likesMeUsers.forEach {
            // Each element is written with writeToParcel directly rather than writeParcelable,
            // which is why the reader calls CREATOR directly.
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyItemsViewData> {
        override fun createFromParcel(parcel: Parcel): MyItemsViewData {
            return MyItemsViewData(parcel)
        }

        override fun newArray(size: Int): Array<MyItemsViewData?> {
            return arrayOfNulls(size)
        }
    }
}
