/*
 * Gives FrameProcessor the second name RtcMessage; both names denote the same interface.
 */
package com.galtedor.vana.webrtc.client

typealias RtcMessage = com.galtedor.vana.webrtc.connection.FrameProcessor
