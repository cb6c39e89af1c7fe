/*
 * Sealed base for Facebook sign-in failures, so when expressions can match its subclasses
 * exhaustively.
 */
package com.galtedor.vana.data

sealed class FacebookException(message: String) : BaseException(message)
