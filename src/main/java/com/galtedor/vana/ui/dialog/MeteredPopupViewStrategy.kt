/*
 * Popup strategy that carries the user's current subscription product.
 */
package com.galtedor.vana.ui.dialog

import com.galtedor.vana.model.badge.SlideProduct

data class MeteredPopupViewStrategy(val mySubscription: SlideProduct) : PopupStrategy()
