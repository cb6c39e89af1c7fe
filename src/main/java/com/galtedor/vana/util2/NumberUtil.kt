/*
 * isPositive excludes zero, and isOdd tests for a nonzero remainder, so -3, which gives -1, counts
 * as odd.
 */
package com.galtedor.vana.util2

object NumberUtil {

    @JvmStatic
    fun isPositive(value: Int): Boolean = value > 0

    @JvmStatic
    fun isOdd(value: Int): Boolean = value % 2 != 0
}

fun Int.isPositive(): Boolean = NumberUtil.isPositive(this)

fun Int.isOdd(): Boolean = NumberUtil.isOdd(this)

val Int.isZero: Boolean
    get() = this == 0
