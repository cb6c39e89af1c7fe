/*
 * Subscription error fixed to SLIDE_PREMIUM, with a message asking for an upgrade.
 */
package com.galtedor.vana.exception.item

import com.galtedor.vana.model.billing.SubscriptionTier

class UpgradeToSlidePremiumRequiredException : SubscriptionRequiredException(SubscriptionTier.SLIDE_PREMIUM, "Upgrade to Slide Premium is required.")
