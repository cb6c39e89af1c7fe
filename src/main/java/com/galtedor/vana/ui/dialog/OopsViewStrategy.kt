/*
 * Popup strategy that records whether a free item can be used.
 */
package com.galtedor.vana.ui.dialog

data class OopsViewStrategy(val canUseFreeItem: Boolean) : PopupStrategy()
