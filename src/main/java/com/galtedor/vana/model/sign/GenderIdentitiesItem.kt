/*
 * Parcelable holder of a nullable id and name, parcelled by Parcelize.
 */
package com.galtedor.vana.model.sign

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GenderIdentitiesItem(
    val id: String?,
    val name: String?
) : Parcelable
