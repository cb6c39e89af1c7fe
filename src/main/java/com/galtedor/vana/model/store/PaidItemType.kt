package com.galtedor.vana.model.store

/**
 * Items sold one by one in the store.
 */
enum class PaidItemType {
    BOOST,
    DOUBLE_HEART,
    EXPRESS_DM,
    RE_CALL
}
