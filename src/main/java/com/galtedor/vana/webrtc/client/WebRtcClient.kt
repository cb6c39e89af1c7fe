/*
 * WebRtcClient names the connection package's WebRtcManager, so both refer to one type.
 */
package com.galtedor.vana.webrtc.client

typealias WebRtcClient = com.galtedor.vana.webrtc.connection.WebRtcManager
