/*
 * Popup decision holding whether to offer the free item and whether it is in use.
 */
package com.galtedor.vana.ui.dialog

data class ItemPopupViewStrategy(
    val canUseFreeItem: Boolean,
    val isUsing: Boolean
) : PopupStrategy()
