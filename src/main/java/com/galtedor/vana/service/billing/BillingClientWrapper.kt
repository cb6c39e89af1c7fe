package com.galtedor.vana.service.billing

typealias BillingClientWrapper = com.galtedor.vana.billing.BillingClientWrapper
