package com.galtedor.vana.model.sign

import android.os.Parcelable
import com.galtedor.vana.model.CustomisableIcon
import kotlinx.parcelize.Parcelize

/**
 * A country that phone sign-in supports: its ISO code, flag icon, E.164 calling code and name.
 */
@Parcelize
data class CountryCode(
    val countryCode: String,
    val icon: CustomisableIcon,
    val e164Code: String,
    val countryName: String
) : Parcelable {

    val countryCodeWithPrefix: String get() = e164Code()

    /**
     * The calling code with its leading "+", e.g. "+82".
     */
    fun e164Code(): String = if (e164Code.startsWith("+")) e164Code else "+$e164Code"

    companion object {
        @JvmField
        val Default = CountryCode("KR", CustomisableIcon.create("🇰🇷", CustomisableIcon.IconType.UNICODE), "+82", "South Korea")

        @JvmStatic
        fun create(countryCode: String?, icon: CustomisableIcon?, e164Code: String?, countryName: String?): CountryCode =
            CountryCode(countryCode.orEmpty(), icon ?: CustomisableIcon.empty, e164Code.orEmpty(), countryName.orEmpty())

        @JvmStatic
        fun invalid(): CountryCode = CountryCode("", CustomisableIcon.empty, "", "")
    }
}
