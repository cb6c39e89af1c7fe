/*
 * RtcSignal is another name for FrameProcessor in the connection package.
 */
package com.galtedor.vana.webrtc.connection

typealias RtcSignal = FrameProcessor
