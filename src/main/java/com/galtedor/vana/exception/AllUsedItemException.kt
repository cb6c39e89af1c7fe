/*
 * Deprecated state error for used-up items; ItemExhaustedException is its named replacement.
 */
package com.galtedor.vana.exception

@Deprecated("", ReplaceWith("ItemExhaustedException"))
class AllUsedItemException : IllegalStateException("dm items were used.")
