package com.galtedor.vana.model

/**
 * 식별자 id를 가지는 model.
 *
 * @param <T> id의 유형
 */
interface Identifiable<T> {
    /**
     * Two models with equal ids are treated as the same record by callers comparing ids.
     */
    val id: T
}
