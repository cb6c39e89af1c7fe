/*
 * Maps product-kind strings to enum constants, and findByValue falls back to UNDEFINED for null or
 * unknown strings.
 */
package com.galtedor.vana.model.billing

import androidx.annotation.Keep

@Deprecated(message = "이 타입은 DTO 이므로 Main 에서 직접 사용하지 말고, 모듈 이전후 deprecation 삭제.")
@Keep
enum class ProductKind(val value: String) {

    SLIDE_PLUS("slide_plus"),
    SLIDE_PREMIUM("slide_premium"),
    /**
     * The constant name differs from its string, so lookups must go by value, not by name.
     */
    BOOST("hyper_match"),
    DOUBLE_HEART("double_heart"),
    RE_CALL("return_call"),
    DIRECT_MESSAGE("direct_message"),
    UNDEFINED("");

    companion object {

        // Falls back to UNDEFINED when no constant carries the given value.
        fun findByValue(value: String?): ProductKind =
            values().firstOrNull { it.value == value } ?: ProductKind.UNDEFINED

    }
}
