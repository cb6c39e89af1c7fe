package com.galtedor.vana.model.billing

/**
 * The unit a subscription price is shown per.
 */
enum class BillingPeriod {
    DAY,
    WEEK,
    MONTH,
    YEAR
}
