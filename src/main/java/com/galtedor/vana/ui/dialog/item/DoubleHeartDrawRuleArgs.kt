/*
 * Parcelable draw argument carrying one flag, canUseFreeItem, for DoubleHeart.
 */
package com.galtedor.vana.ui.dialog.item

import kotlinx.android.parcel.Parcelize

@Parcelize
data class DoubleHeartDrawRuleArgs(val canUseFreeItem: Boolean) : ItemPopupDrawRuleArgs()
