/*
 * Abstract base for subscription items; its optional constructor argument is ignored.
 */
package com.galtedor.vana.ui.billing.subscription

abstract class BaseSubscriptionItem(@Suppress("UNUSED_PARAMETER") unused: Any? = null) : SubscriptionItemInfo
