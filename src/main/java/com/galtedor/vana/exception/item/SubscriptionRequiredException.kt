/*
 * Open permission error saying an action needs a subscription tier; the message and cause pass up
 * to PermissionDeniedException, while the tier is only a constructor argument.
 */
package com.galtedor.vana.exception.item

import com.galtedor.vana.exception.PermissionDeniedException
import com.galtedor.vana.model.billing.SubscriptionTier

open class SubscriptionRequiredException(
        tier: SubscriptionTier,
        msg: String = "",
        cause: Throwable? = null
) : PermissionDeniedException(msg, cause)
