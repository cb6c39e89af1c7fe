/*
 * Runs camera frames through a Hyperface scene renderer as a WebRTC FrameProcessor. On the first
 * frame it builds the Hyperface context and renderer on the calling GL thread, binding them to
 * that frame's camera texture. If a theme and key are set, it loads that theme's scene from
 * assets. Each frame then renders into one offscreen framebuffer and returns its texture as an RGB
 * buffer. setScene may be called from any thread: it only queues a scene, and renderTexture swaps
 * it in under the same lock.
 */
package com.galtedor.vana.webrtc.hyperface

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLES20.glBindFramebuffer
import android.opengl.GLES20.glFinish
import android.opengl.GLES20.glViewport
import android.opengl.Matrix
import com.galtedor.hyperfacelib.HyperfaceContext
import com.galtedor.hyperfacelib.HyperfaceScene
import com.galtedor.hyperfacelib.HyperfaceSceneRenderer
import com.galtedor.vana.theme.Theme
import com.galtedor.vana.webrtc.connection.FrameProcessor
import org.webrtc.GlUtil
import org.webrtc.RendererCommon
import org.webrtc.TextureBufferImpl
import org.webrtc.VideoFrame
import org.webrtc.YuvConverter

class SceneTextureRenderer(
        private val context: Context,
        private val sceneSource: Theme = Theme.NONE,
        private val sceneKey: String
) : FrameProcessor {

    private var renderer: HyperfaceSceneRenderer? = null
    private var framebuffer: TextureFramebuffer? = null

    /**
     * Written by setScene and read by renderTexture, both inside synchronized(this), which
     * serialises the hand-off between threads.
     */
    @Volatile private var pendingScene: HyperfaceScene? = null
    private var currentScene: HyperfaceScene? = null

    private val yuvConverter = YuvConverter()

    /**
     * Cleared inside initRenderer, so initialisation runs once per instance.
     */
    private var needsInit = true

    private val transformMatrix = FloatArray(16).apply { Matrix.setIdentityM(this, 0) }
    /**
     * The identity transform is converted once and reused by every output buffer, so frames are
     * passed on without further transformation.
     */
    private val androidMatrix = RendererCommon.convertMatrixToAndroidGraphicsMatrix(transformMatrix)

    private fun initRenderer(width: Int, height: Int, cameraTextureId: Int, transformMatrix: FloatArray) {
        val hyperfaceContext = HyperfaceContext()
        // Binds to whatever GL context is current, so this method must run on the thread that owns
        // the camera texture's context.
        hyperfaceContext.attachCurrentGLContext()
        hyperfaceContext.init(20, true, true)

        val hyperfaceSceneRenderer =
                HyperfaceSceneRenderer(hyperfaceContext,
                        HyperfaceSceneRenderer.Builder(context)
                                .delayCameraFrame(true)
                                .hintAntiAliasing(true))

        this.renderer = hyperfaceSceneRenderer
        hyperfaceSceneRenderer.skinSmoothingFilter.setAmount(0.8f)
        hyperfaceSceneRenderer.setCameraTexture(cameraTextureId, true, transformMatrix)
        hyperfaceSceneRenderer.setCameraParams(width, height, 0)
        hyperfaceSceneRenderer.setRenderParams(0, true, false)
        hyperfaceSceneRenderer.resetState()

        // Cleared before scene loading, so a failure while loading the scene does not cause
        // initialisation to run again.
        this.needsInit = false

        if (sceneSource != Theme.NONE && sceneKey.isNotEmpty()) {
            val provider = AssetSceneProvider(context, sceneSource.metaFileName, sceneSource.sceneName, sceneKey)
            val scene = HyperfaceScene(hyperfaceContext, provider, "")
            scene.initialize()
            // Only queues the scene; the renderTexture call that triggered initialisation swaps it
            // in a few lines later.
            setScene(scene)
        }
    }

    override fun renderTexture(inputBuffer: TextureBufferImpl?, mirror: Boolean): VideoFrame.TextureBuffer? {

        if (needsInit) {
            // The first frame must be non-null; its transform matrix is converted and handed to
            // the camera texture setup.
            val latestTransfromMatrix = RendererCommon.convertMatrixFromAndroidGraphicsMatrix(inputBuffer!!.transformMatrix)
            initRenderer(inputBuffer.width, inputBuffer.height, inputBuffer.textureId, latestTransfromMatrix)
        }

        val renderer = renderer ?: return null

        // Allocated once with the first frame's size and never resized; later frames only change
        // the viewport.
        if (framebuffer == null) {
            framebuffer = TextureFramebuffer(inputBuffer!!.width, inputBuffer.height)
        }

        val framebuffer = framebuffer ?: return null

        // Swap in a scene queued by setScene on the render thread
        synchronized(this) {
            val pendingScene = pendingScene
            if (pendingScene != null) {
                renderer.removeAllScenes()

                val currentScene = currentScene
                currentScene?.dispose()

                renderer.addScene(pendingScene, true)
                this.currentScene = pendingScene
                this.pendingScene = null
            }
        }

        glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer.framebufferId)
        glViewport(0, 0, inputBuffer!!.width, inputBuffer.height)
        renderer.setRenderParams(0, mirror, false)
        renderer.render()
        // glFinish blocks until drawing is done, so the texture is complete before the buffer
        // leaves this method.
        glFinish()

        GlUtil.checkNoGLES2Error("hyperfaceSceneRenderer.render()")

        // Every returned buffer wraps the same framebuffer texture, which the next frame
        // overwrites; no release callback is given.
        return TextureBufferImpl(inputBuffer.width, inputBuffer.height, VideoFrame.TextureBuffer.Type.RGB, framebuffer.textureId,
                androidMatrix, inputBuffer.toI420Handler, yuvConverter, null)
    }

    /**
     * A scene queued but not yet swapped in is disposed when another replaces it, so only the
     * latest scene is added.
     */
    fun setScene(scene: HyperfaceScene) {
        synchronized(this) {
            pendingScene?.dispose()
            pendingScene = scene
        }
    }
}
