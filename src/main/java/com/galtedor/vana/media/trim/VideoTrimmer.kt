package com.galtedor.vana.media.trim

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import android.net.Uri
import android.util.SparseIntArray
import com.galtedor.vana.path.FilePathResolver
import com.googlecode.mp4parser.FileDataSourceViaHeapImpl
import com.googlecode.mp4parser.authoring.Track
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.AppendTrack
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.LinkedList
import kotlin.jvm.JvmStatic

object VideoTrimmer {

    /**
     * Returns the time in seconds of a sync sample near timeInSeconds: the first one after it when
     * isStart is true, otherwise the last one at or before it.
     */
    private fun findSyncTime(track: Track, timeInSeconds: Double, isStart: Boolean): Double {
        var timeOfSyncSample = DoubleArray(track.syncSamples!!.size)
        var currentSample = 0
        var currentTime = 0.0

        for (i in 0 until track.sampleDurations!!.size) {
            var delta = track.sampleDurations!![i]

            // Sync sample numbers are 1-based while currentSample counts from 0, hence the +1. The
            // binary search relies on syncSamples being sorted.
            if (Arrays.binarySearch(track.syncSamples, (currentSample + 1).toLong()) >= 0) {
                timeOfSyncSample[Arrays.binarySearch(track.syncSamples, (currentSample + 1).toLong())] = currentTime
            }
            // Sample durations are in timescale units; with timescale 90000 a delta of 3000 adds
            // 1/30 of a second.
            currentTime += delta.toDouble() / track.trackMetaData.timescale.toDouble()
            currentSample++
        }

        var previous = 0.0

        for (syncSample in timeOfSyncSample) {
            if (syncSample > timeInSeconds) {
                return if (isStart) syncSample else previous
            }
            previous = syncSample
        }

        // No sync sample lies after the requested time, so the last sync sample is returned.
        return timeOfSyncSample[timeOfSyncSample.size - 1]
    }

    /**
     * Crops a video and writes it to a file.
     *
     * @param path The path to the source video.
     * @param file The destination file.
     * @param startMs the start of the clip to be cropped in milliseconds
     * @param endMs the end of the clip to be cropped in milliseconds
     * @return True if the crop was successful, false otherwise.
     */
    private fun cropToFile(path: String?, file: File, startMs: Long, endMs: Long): Boolean {
        path ?: return false
        if (path.isBlank() || !File(path).exists()) return false

        val dataSource = FileDataSourceViaHeapImpl(path)
        try {
        val movie = MovieCreator.build(dataSource)
        val tracks = movie.tracks
        movie.tracks = LinkedList()

        // For the start, integer division drops the milliseconds before converting, so 2500 ms
        // becomes 2.0 seconds, not 2.5.
        var startSec = (startMs / 1000).toDouble()
        var endSec = endMs / 1000.0

        var timeCorrected = false

        // Start and end snap to sync samples of the single track that has them, and every track is
        // then cut at those times. A second such track makes the crop fail.
        for (track in tracks) {
            if (track.syncSamples != null && track.syncSamples.isNotEmpty()) {
                if (timeCorrected) {
                    // Only one track with sync samples is supported
                    return false
                }

                // The isStart flags look inverted against findSyncTime's doc: start snaps back to
                // the sync at or before it and end snaps forward, so the clip can only widen.
                startSec = findSyncTime(track, startSec, false)
                endSec = findSyncTime(track, endSec, true)

                timeCorrected = true
            }
        }

        for (track in tracks) {
            var currentSample = 0.0
            var currentTime = 0.0
            var lastTime = -1.0
            var startSample: Long = -1
            var endSample: Long = -1

            for (i in 0 until track.sampleDurations!!.size) {
                val delta = track.sampleDurations!![i]

                // lastTime makes sure a sample is only counted when time has moved forward.
                // startSample ends as the last sample starting at or before startSec.
                if (currentTime > lastTime && currentTime <= startSec) {
                    // current sample is still before the new starttime
                    startSample = currentSample.toLong()
                }
                if (currentTime > lastTime && currentTime <= endSec) {
                    // current sample is after the new start time and still before the new endtime
                    endSample = currentSample.toLong()
                }
                lastTime = currentTime
                currentTime += delta.toDouble() / track.trackMetaData.timescale.toDouble()
                currentSample++
            }
            // If no sample qualifies, the index stays -1 and CroppedTrack gets that value as it
            // is.
            movie.addTrack(AppendTrack(CroppedTrack(track, startSample, endSample)))
        }

        file.parentFile.mkdirs()
        if (!file.exists()) file.createNewFile()

        val mp4file = DefaultMp4Builder().build(movie)

        // The streams are closed even if writeContainer throws; trimVideo's catch turns that into a
        // false result.
        val fos = FileOutputStream(file)
        val fco = fos.channel
        try {
            mp4file.writeContainer(fco)
        } finally {
            fco.close()
            fos.close()
        }

        return true
        } finally {
            dataSource.close()
        }
    }

    /**
     * Copies audio and/or video tracks and saves to an output file.
     *
     * @param inputUri The input uri.
     * @param outputUri The output file path.
     * @param startMs the start of the clip to be cropped in milliseconds
     * @param endMs the end of the clip to be cropped in milliseconds
     * @param copyAudio If true, the audio track will be copied.
     * @param copyVideo If true, the video track will be copied.
     * @return Whether the copy succeeded.
     */
    @JvmStatic
    private fun copyTracks(
        context: Context,
        inputUri: Uri,
        outputUri: String,
        startMs: Long,
        endMs: Long,
        copyAudio: Boolean,
        copyVideo: Boolean
    ): Boolean {
        val extractor = MediaExtractor()
        val parcelFileDescriptor = context.contentResolver.openFileDescriptor(inputUri, "r")!!
        val fileDescriptor =
            parcelFileDescriptor.fileDescriptor
        extractor.setDataSource(fileDescriptor)
        val trackCount = extractor.trackCount
        val muxer = MediaMuxer(outputUri, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

        try {
            try {
                val indexMap = SparseIntArray(trackCount)
                var maxBufferSize = -1
                for (i in 0 until trackCount) {
                    val format = extractor.getTrackFormat(i)
                    val mime = format.getString(MediaFormat.KEY_MIME) ?: ""
                    var selected = false
                    if (mime.startsWith("audio/") && copyAudio) {
                        selected = true
                    } else if (mime.startsWith("video/") && copyVideo) {
                        selected = true
                    }
                    if (selected) {
                        extractor.selectTrack(i)
                        val dstIndex = muxer.addTrack(format)
                        indexMap.put(i, dstIndex)
                        // The buffer has to fit the largest sample of any selected track, so the
                        // largest KEY_MAX_INPUT_SIZE is kept. When no track gives one, 1 MiB is
                        // used.
                        if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                            val newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
                            maxBufferSize = if (newSize > maxBufferSize) newSize else maxBufferSize
                        }
                    }
                }
                if (maxBufferSize < 0) {
                    maxBufferSize = 1 shl 20
                }
                val retriever = MediaMetadataRetriever()
                try {
                retriever.setDataSource(fileDescriptor)

                // The rotation tag must be copied before muxer.start(), because setOrientationHint
                // cannot be called after the muxer has started.
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                    ?.toInt()
                    ?.takeIf { it >= 0 }
                    ?.let {
                        muxer.setOrientationHint(it)
                    }
                } finally {
                    retriever.release()
                }

                if (startMs > 0) {
                    // Seeking to the closest sync sample means output can begin before startMs. It
                    // is skipped when startMs is zero or negative.
                    extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                }
                val buffer = ByteBuffer.allocate(maxBufferSize)
                val bufferInfo = MediaCodec.BufferInfo()
                muxer.start()
                while (true) {
                    bufferInfo.offset = 0
                    bufferInfo.size = extractor.readSampleData(buffer, bufferInfo.offset)
                    // A negative size means the extractor has no more samples.
                    if (bufferInfo.size < 0) {
                        bufferInfo.size = 0
                        break
                    } else {
                        bufferInfo.presentationTimeUs = extractor.sampleTime
                        val presentationTimeUs = bufferInfo.presentationTimeUs
                        // Samples are interleaved across tracks, so the loop stops at the first
                        // sample past endMs on any track. An endMs of 0 or less copies to the end.
                        if (endMs > 0 && presentationTimeUs > endMs * 1000) {
                            break
                        } else {
                            bufferInfo.flags = extractor.sampleFlags
                            val trackIndex = extractor.sampleTrackIndex
                            muxer.writeSampleData(
                                indexMap.get(trackIndex),
                                buffer,
                                bufferInfo
                            )
                            extractor.advance()
                        }
                    }
                }
                muxer.stop()
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        } finally {
            muxer.release()
            extractor.release()
            parcelFileDescriptor.close()
        }
    }

    @JvmStatic
    fun trimVideo(
        context: Context,
        inputUri: Uri,
        documentFile: File,
        trimStartMs: Long,
        trimEndMs: Long,
        durationMs: Long,
        callback: TrimCallback
    ) {
        // Any earlier output is removed, so each strategy writes into an empty target.
        documentFile.parentFile.mkdirs()
        documentFile.delete()
        var result = false
        // Three strategies are tried in order: a raw byte copy when the whole range is wanted, an
        // mp4parser crop, then MediaExtractor/MediaMuxer remuxing.
        if (trimStartMs <= 0 && trimEndMs >= durationMs) {
            // Whole range requested: copy the source as it is
            result = context.contentResolver.openInputStream(inputUri)
                ?.use { source ->
                    FileOutputStream(documentFile).use {
                        source.copyTo(it)
                    }
                    documentFile.exists()
                } ?: false
        }
        if (!result) {
            result = try {
                val path = FilePathResolver.getPath(inputUri, context)
                cropToFile(path, documentFile, trimStartMs, trimEndMs)
            } catch (he: Exception) {
                false
            }
            // A crop that writes a file with no decodable frame counts as a failure and falls
            // through to remuxing.
            result = result && hasVideoFrame(documentFile.absolutePath)
        }
        if (!result) {
            // The partial file from the failed crop is removed before the muxer writes to the same
            // path.
            documentFile.delete()
            result = copyTracks(
                context,
                inputUri,
                documentFile.absolutePath,
                trimStartMs,
                trimEndMs,
                true,
                true
            )
        }

        callback.getResult(if (result) Uri.fromFile(documentFile) else null, result)
    }

    private fun hasVideoFrame(path: String): Boolean {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            // A negative time lets the retriever pick a representative frame. The bitmap is used
            // only as proof of a frame, so it is recycled at once.
            retriever.getFrameAtTime(-1)?.let {
                it.recycle()
                return true
            }
        } catch (e: Exception) {
        } finally {
            retriever.release()
        }
        return false
    }
}
