/*
 * Exposes the billing package's refresh-flag class under this package's name.
 */
package com.galtedor.vana.repository.billing

typealias BillingClientWrapper = com.galtedor.vana.billing.BillingClientWrapper
