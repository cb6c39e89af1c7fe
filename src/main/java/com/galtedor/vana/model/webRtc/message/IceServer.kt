/*
 * URL and credentials for one ICE server; Gson matches these fields by their own names.
 */
package com.galtedor.vana.model.webRtc.message

import androidx.annotation.Keep

@Keep
data class IceServer(
    val password: String?,
    val url: String?,
    val username: String?
)
