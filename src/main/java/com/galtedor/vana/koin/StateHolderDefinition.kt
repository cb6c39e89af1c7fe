/*
 * Supplies a BillingClientWrapper to Koin, built with its no-argument constructor.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.billing.BillingClientWrapper
import org.koin.core.definition.Definition

val StateHolderDefinition: Definition<BillingClientWrapper> = {
  BillingClientWrapper()
}
