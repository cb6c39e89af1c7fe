package com.galtedor.vana.util.period

internal object GroupParser {
    // Parses a group such as "12Y" by dropping its unit letter
    fun parseGroup(str: String?): Int {
        // An absent optional regex group arrives as null and counts as 0.
        if (str == null || str.isEmpty()) {
            return 0
        }

        // Drops the trailing unit letter, so "12Y" gives 12; digits beyond the Int range make
        // toInt throw.
        val substring = str.substring(0, str.length - 1)
        return substring.toInt()
    }
}
