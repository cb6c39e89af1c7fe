package com.galtedor.vana.ui.billing.subscription

/**
 * Sealed so that every item kind is declared in this module.
 */
sealed class BaseSubscriptionItem : SubscriptionItemInfo
