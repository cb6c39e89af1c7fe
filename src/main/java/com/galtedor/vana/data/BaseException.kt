/*
 * Open base RuntimeException for the data-layer exceptions, carrying only a message.
 */
package com.galtedor.vana.data

open class BaseException(message: String) : RuntimeException(message)
