/*
 * Parcelable draw argument carrying whether the HyperMatch item is in use.
 */
package com.galtedor.vana.ui.dialog.item

import kotlinx.android.parcel.Parcelize

@Parcelize
data class HyperMatchDrawRuleArgs(val isItemInUse: Boolean) : ItemPopupDrawRuleArgs()
