/*
 * Subscription error fixed to the SLIDE_PREMIUM tier with a preset message.
 */
package com.galtedor.vana.exception.item

import com.galtedor.vana.model.billing.SubscriptionTier

class SlidePremiumRequiredException : SubscriptionRequiredException(SubscriptionTier.SLIDE_PREMIUM, "Slide Premium is required.")
