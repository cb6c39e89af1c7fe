/*
 * Server reply with one ICE server's credentials, which toIceServer passes unchanged into the
 * domain IceServers model.
 */
package com.galtedor.vana.data.user.remote.response

import androidx.annotation.Keep

import com.galtedor.vana.model.me.IceServers

@Keep
data class IceServersResponse(
    val password: String?,
    val uri: String?,
    val username: String?
) {
    fun toIceServer(): IceServers = IceServers(password, uri, username)
}
