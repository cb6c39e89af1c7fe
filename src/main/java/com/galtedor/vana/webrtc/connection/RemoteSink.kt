/*
 * Passes the given remote video sink, which may be null, to WebRtcManager.setRemoteSink.
 */
package com.galtedor.vana.webrtc.connection

import org.webrtc.VideoSink

fun setRemoteSink(sink: VideoSink?) = WebRtcManager.setRemoteSink(sink)
