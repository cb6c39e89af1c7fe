/*
 * Deprecated state error asking for a premium upgrade; replaced by
 * UpgradeToSlidePremiumRequiredException.
 */
package com.galtedor.vana.exception

@Deprecated("", ReplaceWith("UpgradeToSlidePremiumRequiredException"))
class NeedUpgradePremiumPassException : IllegalStateException("need premium pass pass")
