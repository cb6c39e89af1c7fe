/*
 * Runs a bundled image classification model on video frames. analyze keeps only the newest frame
 * as an I420 buffer, and the returned Single, running on a scheduler backed by one shared thread,
 * takes that frame, rotates it, scales it to the model's input size, converts it to RGB24 in the
 * model's input buffer and emits the model output. The model is loaded lazily from an asset and
 * stays null if reading fails, so that subscriptions then error. The rotation and scaling buffers
 * are reused across calls and are touched only inside the Single, on that one thread.
 */
package com.galtedor.vana.vision.humanvision

import android.content.Context
import com.galtedor.hyperfast.Algorithm
import com.galtedor.hyperfast.ImageClassificationV2
import io.reactivex.Single
import java.io.IOException
import java.nio.ByteBuffer
import org.webrtc.ResizableI420Buffer
import org.webrtc.VideoFrame
import org.webrtc.YuvUtils

class HumanVisionAnalyzer(private val context: Context) {

    companion object {
        /**
         * Shared by all analyzer instances, so every analysis runs one at a time on the same
         * thread; the scheduler below wraps this executor.
         */
        internal val executor by lazy(ExecutorProvider)
        private val scheduler by lazy(SchedulerProvider)
    }

    /**
     * First read inside a subscription; an IOException while reading the asset leaves it null for
     * this instance, since lazy caches the null result.
     */
    private val model by lazy {
        try {
            val modelFile = context.assets.open("hv")
            val buffer = ByteBuffer.allocateDirect(modelFile.available())
            modelFile.read(buffer.array(), buffer.arrayOffset(), buffer.capacity())
            modelFile.close()
            ImageClassificationV2.create(buffer, Algorithm.COMPLEX)
        } catch (e: IOException) {
            null
        }
    }

    private var scaledBuffer: ResizableI420Buffer? = null
    private var rotatedBuffer: ResizableI420Buffer? = null
    /**
     * Written in analyze on the caller's thread and taken on the scheduler thread, so every access
     * goes through lock.
     */
    private var pendingFrame: VideoFrame.I420Buffer? = null
    private val lock = Any()

    fun analyze(buffer: VideoFrame.Buffer, rotation: Int): Single<FloatArray> {
        // Only the latest frame is kept; a frame still waiting for analysis is released.
        synchronized(lock) {
            pendingFrame?.release()
            pendingFrame = buffer.toI420()
        }

        return Single.create<FloatArray> { subscriber ->
            val model = model
            if (model == null) {
                subscriber.onError(RuntimeException("HumanVision is not initialized"))
                return@create
            }

            // Taking and clearing under the lock hands the frame to this subscription alone; if
            // two Singles are created before either runs, only the first gets the frame and the
            // second errors below.
            val frameBuffer = synchronized(lock) {
                pendingFrame.also {
                    pendingFrame = null
                }
            }
            if (frameBuffer == null) {
                subscriber.onError(RuntimeException("HumanVision failed to get the image"))
                return@create
            }

            try {
                val rotatedFrame = rotate(frameBuffer, rotation)
                if (rotatedFrame == null) {
                    subscriber.onError(RuntimeException("HumanVision failed to create buffer for rotation"))
                    return@create
                }

                val resizeBuffer = scale(
                    rotatedFrame,
                    model.inputWidth,
                    model.inputHeight
                )
                if (resizeBuffer == null) {
                    subscriber.onError(RuntimeException("HumanVision failed to create buffer for resizing"))
                    return@create
                }

                val hvBuffer = model.inputBuffer
                if (hvBuffer == null) {
                    subscriber.onError(RuntimeException("can't get HumanVisionBuffer"))
                    return@create
                }

                // Writes the converted pixels into the model's input buffer, which processImage
                // then reads.
                YuvUtils.i420ToRGB24(resizeBuffer, hvBuffer)
                val output = model.processImage()
                if (output == null) {
                    subscriber.onError(RuntimeException("HumanVision failed to analyze the image"))
                    return@create
                } else {
                    subscriber.onSuccess(output)
                }
            } finally {
                // Releases the taken frame on every exit path, including the early error returns
                // inside the try.
                frameBuffer.release()
            }
        }.subscribeOn(scheduler)
    }

    // Reuses the rotation buffer when it can be resized, otherwise allocates a new one.
    private fun rotate(buffer: VideoFrame.I420Buffer, rotation: Int): VideoFrame.I420Buffer? {
        // For 90 or 270 degrees the output swaps dimensions: a 640x480 frame rotated by 90 needs a
        // 480x640 buffer.
        val swap = rotation % 180 != 0
        val width = if (swap) buffer.height else buffer.width
        val height = if (swap) buffer.width else buffer.height

        val rotated = if (rotatedBuffer?.resize(width, height) == true) {
            rotatedBuffer!!
        } else {
            ResizableI420Buffer.allocate(width, height).also {
                rotatedBuffer?.release()
                rotatedBuffer = it
            }
        }
        if (rotated == null) {
            return null
        }

        YuvUtils.i420Rotate(buffer, rotated, rotation)
        return rotated
    }

    private fun scale(buffer: VideoFrame.I420Buffer, width: Int, height: Int): VideoFrame.I420Buffer? {
        // Same reuse scheme as rotate, sized to the model's input width and height.
        val scaled = if (scaledBuffer?.resize(width, height) == true) {
            scaledBuffer!!
        } else {
            ResizableI420Buffer.allocate(width, height).also {
                scaledBuffer = it
            }
        }
        if (scaled == null) {
            return null
        }

        YuvUtils.i420Scale(buffer, scaled, YuvUtils.FilterMode.Bilinear)
        return scaled
    }
}
