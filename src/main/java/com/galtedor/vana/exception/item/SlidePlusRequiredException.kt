/*
 * Subscription error fixed to the SLIDE_PLUS tier with a preset message.
 */
package com.galtedor.vana.exception.item

import com.galtedor.vana.model.billing.SubscriptionTier

class SlidePlusRequiredException : SubscriptionRequiredException(SubscriptionTier.SLIDE_PLUS, "Slide Plus is required.")
