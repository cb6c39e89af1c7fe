/*
 * Open base runtime error for denied actions, with optional message and cause.
 */
package com.galtedor.vana.exception

open class PermissionDeniedException(
        msg: String = "",
        cause: Throwable? = null
) : RuntimeException(msg, cause)
