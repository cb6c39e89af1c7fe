/*
 * Extension forms of three CollectionUtils helpers; each passes the receiver and the spread
 * varargs to the matching function.
 */
package com.galtedor.vana.util.bundle

fun <T> MutableCollection<T>.addIfAbsent(value: T) = CollectionUtils.addIfAbsent(this, value)

fun <T> MutableList<T>.addItems(vararg values: T) = CollectionUtils.addAllToList(this, *values)

fun <T> MutableSet<T>.addAllToSet(vararg values: T) = CollectionUtils.addAllToSet(this, *values)
