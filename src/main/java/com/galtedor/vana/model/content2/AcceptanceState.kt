/*
 * Review state; the media items parcel it by name and restore it with valueOf.
 */
package com.galtedor.vana.model.content2

/**
 * 컨텐츠의 상태
 */
enum class AcceptanceState {
    ACCEPTED,
    REJECTED,
    UNDEFINED;

    companion object
}
