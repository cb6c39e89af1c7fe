/*
 * Makes the billing package's BillingClientWrapper available under the refresh package.
 */
package com.galtedor.vana.manager.refresh

typealias BillingClientWrapper = com.galtedor.vana.billing.BillingClientWrapper
