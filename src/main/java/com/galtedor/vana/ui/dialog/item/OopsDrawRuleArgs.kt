/*
 * Parcelable draw argument carrying one flag, canUseFreeItem, for Oops.
 */
package com.galtedor.vana.ui.dialog.item

import kotlinx.android.parcel.Parcelize

@Parcelize
data class OopsDrawRuleArgs(val canUseFreeItem: Boolean) : ItemPopupDrawRuleArgs()
