package com.galtedor.vana.data.common.exception

/**
 * 서버와의 통신은 정상적으로 이루어졌으나 로직상의 문제로 성공으로 간주되지 못한 실패
 */
class FailedResultException(override val message: String? = "", override val cause: Throwable? = null)
    : RuntimeException(message, cause)
