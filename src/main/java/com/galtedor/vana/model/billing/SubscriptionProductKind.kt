/*
 * Gives SubscriptionTier the additional name SubscriptionProductKind in this package.
 */
package com.galtedor.vana.model.billing

typealias SubscriptionProductKind = SubscriptionTier
