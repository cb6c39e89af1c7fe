package com.galtedor.vana.util.mime

object MimeTypeExtractor {

    /**
     * "image/jpeg" gives "image"; null or blank gives null.
     */
    @JvmStatic
    fun extractMainType(mimeType: String?): String? =
        mimeType?.takeIf { it.isNotBlank() }?.substringBefore('/')?.trim()?.lowercase()
}
