package com.galtedor.vana.koin

import com.galtedor.vana.billing.BillingClientWrapper
import org.koin.core.definition.Definition

/**
 * The one app-wide refresh flag.
 */
val BillingClientWrapperDefinition: Definition<BillingClientWrapper> = {
  BillingClientWrapper()
}
