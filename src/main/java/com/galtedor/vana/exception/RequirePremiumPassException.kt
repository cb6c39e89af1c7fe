/*
 * Deprecated state error demanding premium; SlidePremiumRequiredException is the named
 * replacement.
 */
package com.galtedor.vana.exception

@Deprecated("", ReplaceWith("SlidePremiumRequiredException"))
class RequirePremiumPassException : IllegalStateException("need premium pass pass")
