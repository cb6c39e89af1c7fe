package com.galtedor.vana.util

import java.util.Locale

object LocaleUtils {

    /**
     * Follows the device language, not the region.
     */
    @JvmStatic
    fun isKorean(): Boolean = Locale.getDefault().language == Locale.KOREAN.language
}
