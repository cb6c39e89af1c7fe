/*
 * Queries the external MediaStore for image and video rows and emits them through an RxJava
 * Single. Rows are walked newest first, and only existing files whose extensions are on the known
 * lists are kept. Each kept file becomes an Image or Video tagged with its bucket name.
 * addAllBucket then prepends an "ALL" bucket plus an "ALL" copy of every item. The Single emits
 * (bucket names, items); the query runs on whichever scheduler subscribes.
 */
package com.galtedor.vana.imagepicker.loader

import android.content.Context
import android.provider.MediaStore
import com.galtedor.vana.imagepicker.media.Image
import com.galtedor.vana.imagepicker.media.MediaItem
import com.galtedor.vana.imagepicker.media.Video
import com.galtedor.vana.util.bundle.CollectionUtils
import io.reactivex.Single
import java.io.File
import java.lang.ref.WeakReference
import timber.log.Timber

class MediaLoader(context: Context) {

    /**
     * A weak reference avoids holding the Context; if it has been collected by subscription time,
     * the Single fails.
     */
    private val contextRef = WeakReference(context)

    fun loadMedia(): Single<Pair<List<String>, List<MediaItem>>> {
        return Single.create { emitter ->
            val context = contextRef.get()
                    ?: return@create emitter.onError(IllegalStateException("Context is null"))
            val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}" +
                    " OR ${MediaStore.Files.FileColumns.MEDIA_TYPE} = ${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}"
            val uri = MediaStore.Files.getContentUri("external")
            val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
            // Rows are sorted by DATE_ADDED ascending, which is why the loop below starts at the
            // last row.
            val cursor = context.contentResolver.query(uri, projection, selection, null, MediaStore.Images.Media.DATE_ADDED)
                    ?: return@create emitter.onError(IllegalStateException("cursor is null"))

            // use closes the cursor after success and on any throw.
            cursor.use {
                // Linked sets keep first-seen order, so buckets are ordered by their newest file;
                // data-class equality on bucket and path drops duplicate items.
                val bucketSet = linkedSetOf<String>()
                val mediaItems = linkedSetOf<MediaItem>()

                // 최신 순으로서, select bucket
                if (it.moveToLast()) {
                    do {
                        // 버킷표시명과 path를 참조한다.
                        var path: String? = ""
                        // On a read failure the bucket becomes "" and the row is skipped below,
                        // even if path was already set.
                        val bucketDisplayName = try {
                            path = cursor.getString(cursor.getColumnIndex(projection[0]))
                            cursor.getString(cursor.getColumnIndex(projection[1]))
                        } catch (e: Exception) {
                            Timber.w(e)
                            ""
                        }

                        if (path.isNullOrEmpty() || bucketDisplayName.isNullOrEmpty()) {
                            // Inside do-while, continue still evaluates moveToPrevious, so
                            // skipping a row does not stop the walk.
                            continue
                        }

                        // 파일 유효성 체크
                        val file = File(path).takeIf { file -> file.exists() }
                        if (file != null) {
                            // Type is decided by File.extension, the text after the last dot, not
                            // by the MediaStore type; other extensions are dropped.
                            val fileExtension = file.extension
                            when {
                                isImageExtension(fileExtension) -> {
                                    bucketSet.add(bucketDisplayName)
                                    mediaItems.add(Image(bucketDisplayName, path))
                                }
                                isVideoExtension(fileExtension) -> {
                                    bucketSet.add(bucketDisplayName)
                                    mediaItems.add(Video(bucketDisplayName, path))
                                }
                            }
                        }
                    } while (it.moveToPrevious())
                }
                val buckets = bucketSet.toMutableList()
                val mediaList = mediaItems.toMutableList()

                addAllBucket(buckets, mediaList)

                emitter.onSuccess(buckets to mediaList)
            }
        }
    }

    /**
     * Example: buckets [Camera, Download] and media [Image(Camera,a), Video(Download,b)] become
     * [ALL, Camera, Download] and [Image(ALL,a), Video(ALL,b), Image(Camera,a),
     * Video(Download,b)]. A path listed under two buckets appears once in ALL because of the set.
     */
    private fun addAllBucket(buckets: MutableList<String>, mediaList: MutableList<MediaItem>) {
        buckets.add(0, "ALL")
        val allBucketMediaList = linkedSetOf<MediaItem>()
        for (mediaItem in mediaList) {
            when (mediaItem) {
                is Video -> allBucketMediaList.add(Video("ALL", mediaItem.path))
                is Image -> allBucketMediaList.add(Image("ALL", mediaItem.path))
            }
        }
        // The ALL items go first so they keep the same newest-first order at the head of the list.
        mediaList.addAll(0, allBucketMediaList)
    }

    private fun isImageExtension(ext: String) = CollectionUtils.containsIgnoreCase(IMAGE_EXTENSIONS, ext)

    private fun isVideoExtension(ext: String) = CollectionUtils.containsIgnoreCase(VIDEO_EXTENSIONS, ext)

    companion object {
        // Only these extensions are accepted, compared through CollectionUtils.containsIgnoreCase.
        private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "bmp", "webp")
        private val VIDEO_EXTENSIONS = setOf("mp4", "webm", "mkv", "mov", "3gp")
    }
}
