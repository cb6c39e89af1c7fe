/*
 * Describes one peer in the likes-me strip with a picture, a badge and the source profile, and
 * lets it travel through a Parcel. fromProfile builds it from a BasicPeerProfile by mapping the
 * item the peer used to a badge. The Parcel constructor reads the fields in the order
 * writeToParcel writes them: image, badge name, then profile.
 */
package com.galtedor.vana.ui.profile.main

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.model.user.BasicPeerProfile

data class MyItemsLikeMeUser(
    val imageUri: Uri?,
    val badgeType: ProfileLikeType,
    val originalProfile: BasicPeerProfile?
) : Parcelable {

    /**
     * The badge travels as its enum name; valueOf throws if the string matches no ProfileLikeType
     * constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(MyItemsLikeMeUser::class.java.classLoader),
        ProfileLikeType.valueOf(parcel.readString()!!),
        parcel.readParcelable(MyItemsLikeMeUser::class.java.classLoader)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(imageUri, flags)
        parcel.writeString(badgeType.name)
        parcel.writeParcelable(originalProfile, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyItemsLikeMeUser> = object : Parcelable.Creator<MyItemsLikeMeUser> {
            override fun createFromParcel(parcel: Parcel): MyItemsLikeMeUser {
                return MyItemsLikeMeUser(parcel)
            }

            override fun newArray(size: Int): Array<MyItemsLikeMeUser?> {
                return arrayOfNulls(size)
            }
        }

        fun fromProfile(profile: BasicPeerProfile): MyItemsLikeMeUser {
            // A missing thumbnail becomes Uri.EMPTY, so objects built here never hold a null
            // imageUri.
            val imageUri = profile.thumbnail?.uri ?: Uri.EMPTY
            // Badge reflects the item the peer used to like me
            val badgeType = when (profile.badgeType) {
                // For example, a peer who used a DoubleHeart gets DOUBLE_HEARTED, and every other
                // item type falls to UNDEFINED.
                InventoryItemType.HyperMatch -> ProfileLikeType.HYPER_MATCH
                InventoryItemType.Heart -> ProfileLikeType.HEARTED
                InventoryItemType.DoubleHeart -> ProfileLikeType.DOUBLE_HEARTED
                else -> ProfileLikeType.UNDEFINED
            }
            return MyItemsLikeMeUser(imageUri, badgeType, profile)
        }
    }
}
