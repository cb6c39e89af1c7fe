/*
 * Marks a field value type, which only needs to be Parcelable.
 */
package com.galtedor.vana.model.user.information

import android.os.Parcelable

interface AbstractUserInfoFieldValue : Parcelable
