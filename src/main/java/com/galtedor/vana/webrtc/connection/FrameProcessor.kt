package com.galtedor.vana.webrtc.connection

import org.webrtc.TextureBufferImpl
import org.webrtc.VideoFrame

/**
 * Renders each captured camera texture into a new texture that is sent instead of the original.
 */
interface FrameProcessor {

    fun renderTexture(inputBuffer: TextureBufferImpl?, mirror: Boolean): VideoFrame.TextureBuffer?
}
