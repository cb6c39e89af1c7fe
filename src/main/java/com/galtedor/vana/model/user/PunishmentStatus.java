package com.galtedor.vana.model.user;

/**
 * A user's punishment state.
 */
public enum PunishmentStatus {
    // 처리 중
    PROCESSING,

    // 정지 중
    SUSPENDED,

    // 밴 중
    BANNED,

    // 정상
    NOT_PUNISHED,
}
