/*
 * Sealed parcelable base for item popup draw arguments, so they can be bundled.
 */
package com.galtedor.vana.ui.dialog.item

import android.os.Parcelable

sealed class ItemPopupDrawRuleArgs : Parcelable
