/*
 * Parcelable singleton with no fields, selecting the Dm popup rule.
 */
package com.galtedor.vana.ui.dialog.item

import kotlinx.android.parcel.Parcelize

@Parcelize
object DmDrawRuleArgs : ItemPopupDrawRuleArgs()
