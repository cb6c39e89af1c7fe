/*
 * Declares a single read-only count that implementing models expose.
 */
package com.galtedor.vana.model

interface Countable {
    val count: Int
}
