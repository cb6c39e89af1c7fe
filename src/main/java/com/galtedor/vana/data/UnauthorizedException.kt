/*
 * BaseException subtype whose message defaults to "Unauthorized".
 */
package com.galtedor.vana.data

class UnauthorizedException(message: String = "Unauthorized") : BaseException(message)
