package com.galtedor.vana.model.billing

import androidx.annotation.Keep

@Deprecated(message = "이 타입은 DTO 이므로 Main 에서 직접 사용하지 말고, 모듈 이전후 deprecation 삭제.")
@Keep
enum class ProductType(val value: String) {
    SUBSCRIPTION("subscription"),
    ITEM("product"),
    /**
     * Fallback for null or unmatched values; findByValue returns it rather than throwing.
     */
    UNDEFINED("");

    companion object {

        // Falls back to UNDEFINED when no constant carries the given value.
        fun findByValue(value: String?): ProductType =
            values().firstOrNull { it.value == value } ?: ProductType.UNDEFINED

    }
}
