package com.galtedor.vana.ui.dialog

/**
 * Defines which popup to display for each item type that is subject to purchase.
 */
sealed class PopupStrategy
