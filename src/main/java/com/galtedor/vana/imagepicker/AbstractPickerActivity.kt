/*
 * A picker screen that lists device media by folder and type and returns the chosen item, or a
 * newly captured photo or video, to its caller as result extras. onCreate reads the requested type
 * from the intent and builds the tabs, the folder dropdown and the gallery list. It then calls
 * loadMedia, which fills folderNames and mediaItems and asks both lists to rebuild from them.
 * FolderController and the gallery controller read those shared lists and currentFolderName, and
 * call back into selectFolder and loadMedia. A capture writes to a file whose path is kept in a
 * field, and in the saved instance state, until the camera returns and onActivityResult turns it
 * into the result.
 */
package com.galtedor.vana.imagepicker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.tabs.TabLayout
import com.galtedor.vana.imagepicker.exception.MediaPopulationFailedException
import com.galtedor.vana.imagepicker.loader.MediaLoader
import com.galtedor.vana.imagepicker.media.Image
import com.galtedor.vana.imagepicker.media.MediaItem
import com.galtedor.vana.imagepicker.model.PickerCameraViewModel_
import com.galtedor.vana.imagepicker.model.PickerThumbnailViewModel_
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_image_picker.*
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class AbstractPickerActivity : AppCompatActivity() {

    /**
     * Set in onCreate only when EXTRA_TAB holds a MediaType; without it the activity finishes
     * in onCreate, before anything reads the property.
     */
    private lateinit var _tabType: MediaType
    /**
     * Path of the file handed to the camera app. createImageFile sets it before launch and
     * setImageResult reads it when the result arrives, so it must outlive recreation of the
     * activity (see onSaveInstanceState).
     */
    private var capturedImagePath: String? = null
    /**
     * Same role as capturedImagePath, for video capture.
     */
    private var capturedVideoPath: String? = null

    /**
     * Gallery contents for the current folder and type. Each successful loadMedia replaces it
     * whole, and the gallery controller reads it on every model build.
     */
    internal val mediaItems = mutableListOf<MediaItem>()
    /**
     * Every folder from the last load, in loader order; FolderController builds one row per entry.
     */
    internal val folderNames = mutableListOf<String>()
    /**
     * Empty until a folder is selected; loadMedia keeps only items whose bucket equals this
     * exactly.
     */
    internal var currentFolderName = ""
    /**
     * Type of the last loadMedia call, reused by FolderController so that changing folder keeps
     * the tab's filter.
     */
    internal var currentPickType = MediaType.ALL

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed result leaves the activity open, so the user can keep picking.
        if (resultCode != RESULT_OK) {
            return
        }

        // A RESULT_OK for any other request code sets no result here but still finishes below.
        when (requestCode) {
            MEDIA_REQUEST_CAPTURE_IMAGE -> setImageResult()
            MEDIA_REQUEST_CAPTURE_VIDEO -> setVideoResult()
        }

        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Null paths are stored as null and read back as null in onCreate.
        outState.putString(STATE_IMAGE_PATH, capturedImagePath)
        outState.putString(STATE_VIDEO_PATH, capturedVideoPath)
    }

    override fun onBackPressed() {
        // Marks the result cancelled before the default back handling closes the activity.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the paths saved in onSaveInstanceState, so a capture started before recreation
        // can still be reported; on a fresh start both stay null.
        capturedImagePath = savedInstanceState?.getString(STATE_IMAGE_PATH)
        capturedVideoPath = savedInstanceState?.getString(STATE_VIDEO_PATH)
        // Guarded so that recreating the activity does not initialize the library a second time.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this)
        }
        setContentView(LayoutRes.activity_image_picker)
        // A missing extra and a value of another type both fall through the safe cast to the run
        // branch below.
        intent.getSerializableExtra(EXTRA_TAB)
            .let { it as? MediaType }
            ?.let {
                _tabType = it
                setupTabs(_tabType)
                setupBackButton()
                setupEpoxy(_tabType)
                // This first load may run before storage permission is granted; the grant path in
                // onRequestPermissionsResult loads again.
                loadMedia(_tabType)
            }
            ?: run {
                // Without a tab type no tabs, list or loading are set up, so the activity
                // finishes.
                Timber.w("No media pick type was selected. Exiting.")
                finish()
            }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Takes every permission whose result is denied; if the system no longer wants a rationale
        // shown for any of them, onPermissionDenied runs, whatever the request code. A result
        // array shorter than the permission array counts the missing entries as not denied.
        if (permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) == PackageManager.PERMISSION_DENIED }
                .any { !ActivityCompat.shouldShowRequestPermissionRationale(this, it) }
        ) {
            onPermissionDenied()
        }
        if (requestCode == MEDIA_READ_EXTERNAL_STORAGE_MEDIA_REQUEST_CODE) {
            // indexOf gives -1 when storage was not part of this request, and getOrNull(-1) is
            // null, so only an explicit grant reloads. For example, permissions
            // [READ_EXTERNAL_STORAGE] with results [GRANTED] looks up index 0 and loads with the
            // initial tab type.
            if (grantResults.getOrNull(permissions.indexOf(Manifest.permission.READ_EXTERNAL_STORAGE))
                == PackageManager.PERMISSION_GRANTED
            ) {
                loadMedia(_tabType)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Checked on every start, so returning to the screen asks again while the permission is
        // missing; the returned flag is not used here.
        requestStoragePermission()
    }

    /**
     * Indicates that the user has not granted a permission the picker needs.
     */
    abstract fun onPermissionDenied()

    /**
     * Called when media selection has been cancelled.
     */
    protected open fun onCancelled() {}

    /**
     * Called when camera capturing has been started (not by 'ALL' option).
     */
    protected open fun onCaptureStarted(type: MediaType) {}

    /**
     * Called when error happened while scanning media.
     */
    protected open fun onMediaError(e: Exception) {}

    /**
     * Called when media has been selected.
     */
    protected open fun onMediaSelected(type: MediaType) {}

    /** Permission requests */

    internal fun requestCameraPermissions(): Boolean {
        // Audio and camera must both be granted. Nothing in onRequestPermissionsResult retries the
        // capture after a grant, so the user taps the camera cell again.
        return checkOrRequestPermissions(
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA),
            MEDIA_CAMERA_REQUEST_CODE
        )
    }

    private fun checkOrRequestPermissions(permissions: Array<String>, requestCode: Int): Boolean {
        // Before Android 6.0 permissions are granted at install time, so there is nothing to ask
        // at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        // Pairs each permission with its check result, for example [RECORD_AUDIO to GRANTED,
        // CAMERA to DENIED] for a half-granted camera request.
        val results = permissions.map { it to ContextCompat.checkSelfPermission(this, it) }
        if (results.all { it.second == PackageManager.PERMISSION_GRANTED }) {
            return true
        }
        val denied = results.filter { it.second == PackageManager.PERMISSION_DENIED }
        // Ask for the missing permissions; a lasting denial is reported from onRequestPermissionsResult
        if (denied.isNotEmpty()) {
            // The whole array is requested, not just the denied entries. In the example both audio
            // and camera go to the system dialog, and the caller gets false either way.
            requestPermissions(permissions, requestCode)
        }
        return false
    }

    private fun requestStoragePermission(): Boolean {
        return checkOrRequestPermissions(
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            MEDIA_READ_EXTERNAL_STORAGE_MEDIA_REQUEST_CODE
        )
    }

    private fun pathToUri(path: String?): Uri {
        // A null path yields Uri.EMPTY rather than null, so the URI extra is always present in a
        // capture result.
        return path?.let { Uri.fromFile(File(path)) } ?: Uri.EMPTY
    }

    internal fun loadMedia(type: MediaType) {
        currentPickType = type
        // Each call starts a new load. The loader's result pairs a folder list (first) with all
        // items (second).
        subscribeOnIoAndObserveOnMainThread(MediaLoader(this).loadMedia())
            .doOnSuccess { pair ->
                pair.first.let {
                    // Replaced rather than appended, so repeated loads do not duplicate folders.
                    folderNames.clear()
                    folderNames.addAll(it)
                    // The first folder is picked only when none is selected yet; an empty folder
                    // list selects nothing.
                    if (currentFolderName.isEmpty()) {
                        it.firstOrNull()?.let { folder -> selectFolder(folder) }
                    }
                }
                // Rebuilds the folder dropdown so its rows and selected marker reflect this load.
                ervFolders.requestModelBuild()
            }
            .toObservable()
            .flatMap {
                // Reads currentFolderName after doOnSuccess may have set it, so the first load
                // already narrows to the first folder. For example, folders [A, B] with none
                // selected picks A and keeps only items whose bucket is A.
                Observable.just(it.second.filter { item -> currentFolderName == item.bucket })
            }
            .flatMap(MediaTypeFilter(type))
            .retry(5)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)
                )
            )
            .subscribe(
                { result ->
                    mediaItems.clear()
                    // Replaces the previous contents; an empty result leaves the gallery with only
                    // the camera cell.
                    mediaItems.addAll(result)
                    ervGallery.requestModelBuild()
                }, { e ->
                    onMediaError(MediaPopulationFailedException(cause = e))
                }
            )
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timestamp = createTimestamp()
        // getExternalFilesDir can return null, for example when shared storage is unavailable.
        // storageDir then stays null and createTempFile falls back to the default temporary
        // directory.
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        storageDir?.run {
            if (!exists()) {
                mkdirs()
            }
        }
        // createTempFile adds a unique part between prefix and suffix, so two captures in the same
        // second get different files. It throws IOException when the file cannot be made, and
        // dispatchImageCapture catches that.
        return File.createTempFile("JPEG_${timestamp}_", ".jpg", storageDir)
            .apply {
                // Stored before the camera starts, because onActivityResult takes the path from
                // this field, not from the returned intent.
                capturedImagePath = absolutePath
            }
    }

    @Throws(IOException::class)
    private fun createVideoFile(): File {
        val timestamp = createTimestamp()
        // Same null fallback as createImageFile, under the movies directory.
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        storageDir?.run {
            if (!exists()) {
                mkdirs()
            }
        }

        return File.createTempFile("VID_${timestamp}_", ".mp4", storageDir)
            .apply {
                // Read later by setVideoResult, as the image path is by setImageResult.
                capturedVideoPath = absolutePath
            }
    }

    internal fun dispatchImageCapture() {
        // Reported before any checks, so it fires even when no camera app resolves or the file
        // cannot be created.
        onCaptureStarted(MediaType.IMAGE)
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            takePictureIntent.resolveActivity(packageManager)?.also {
                val photoFile: File? = try {
                    createImageFile()
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    onMediaError(ex)
                    null
                }
                photoFile?.also {
                    // The camera app receives a content URI from FileProvider instead of a file
                    // URI. The authority string must match a provider declared for the app, or
                    // getUriForFile throws.
                    val photoURI: Uri =
                        FileProvider.getUriForFile(
                            this,
                            getString(ImagePickerStrings.file_provider_uri_authority),
                            it
                        )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    // This request code routes the result to setImageResult in onActivityResult.
                    startActivityForResult(takePictureIntent, MEDIA_REQUEST_CAPTURE_IMAGE)
                }
            }
        }
    }

    internal fun dispatchVideoCapture() {
        // Same flow as dispatchImageCapture, with the video capture action, file and request code.
        onCaptureStarted(MediaType.VIDEO)
        Intent(MediaStore.ACTION_VIDEO_CAPTURE).also { takeVideoIntent ->
            takeVideoIntent.resolveActivity(packageManager)?.also {
                val videoFile: File? = try {
                    createVideoFile()
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    onMediaError(ex)
                    null
                }
                videoFile?.also {
                    val videoURI = FileProvider.getUriForFile(
                        this,
                        getString(ImagePickerStrings.file_provider_uri_authority),
                        it
                    )
                    takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoURI)
                    startActivityForResult(takeVideoIntent, MEDIA_REQUEST_CAPTURE_VIDEO)
                }
            }
        }
    }

    /** No capture action exists for the combined media type. */
    internal fun onAllSelected() {}

    private fun createTimestamp(): String {
        // Locale.US keeps the digits stable whatever the device locale. The pattern gives 15
        // characters: eight date digits, an underscore and six time digits.
        return SimpleDateFormat(
            "yyyyMMdd_HHmmss",
            Locale.US
        ).format(Date())
    }

    private fun setImageResult() {
        // Runs only for a RESULT_OK capture. The extras mirror a gallery pick (URI, path, type),
        // so callers read both cases with the same companion getters.
        val data = Intent()
        data.putExtra(EXTRA_URI, pathToUri(capturedImagePath))
        data.putExtra(EXTRA_PATH, capturedImagePath)
        data.putExtra(EXTRA_TYPE, MediaType.IMAGE)
        setResult(Activity.RESULT_OK, data)
    }

    private fun setVideoResult() {
        val data = Intent()
        data.putExtra(EXTRA_URI, pathToUri(capturedVideoPath))
        data.putExtra(EXTRA_PATH, capturedVideoPath)
        data.putExtra(EXTRA_TYPE, MediaType.VIDEO)
        setResult(Activity.RESULT_OK, data)
    }

    private fun setupBackButton() {
        // AutoDispose stops delivering clicks at ON_DESTROY; errors are only logged.
        RxView.clicks(btnBack)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                )
            )
            .subscribe({
                // Ends with the same cancelled result as the back key, after calling onCancelled.
                onCancelled()
                setResult(Activity.RESULT_CANCELED)
                finish()
            }, Timber::e)

        // The folder panel starts fully transparent; its alpha serves as the open or closed flag
        // read below.
        clFolders.alpha = 0f

        listOf<View>(tvFolder, ivDropdown).forEach {
            RxView.clicks(it)
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                    )
                )
                .subscribe({
                    // Alpha above 0.5 counts as open, so a tap during a fade goes by how far the
                    // fade has got: 0.7 closes and 0.3 opens.
                    if (clFolders.alpha > 0.5f) {
                        ivDropdown.animate()
                            .rotation(0f)
                            .start()
                        clFolders.animate()
                            .alpha(0f)
                            .withEndAction {
                                // GONE is set only when the fade-out ends, so the panel stays on
                                // screen while it fades.
                                clFolders.visibility = View.GONE
                            }
                            .start()
                    } else {
                        ivDropdown.animate()
                            .rotation(180f)
                            .start()
                        clFolders.animate()
                            .alpha(1f)
                            .withStartAction {
                                // VISIBLE is set as the fade-in starts, so the fade can be seen
                                // from its first frame.
                                clFolders.visibility = View.VISIBLE
                            }
                            .start()
                    }
                }, Timber::e)
        }
    }

    private fun setupEpoxy(type: MediaType) {
        ervGallery.setItemSpacingPx(PICKER_PADDING_PX)
        ervGallery.setControllerAndBuildModels(
            BaseEpoxyController {
                // The camera cell is always the first model, even when no media is loaded.
                PickerCameraViewModel_()
                    .id("picker-camera")
                    .cameraClickListener(View.OnClickListener {
                        // If a permission is missing, the request goes out and this tap does
                        // nothing more.
                        if (!requestCameraPermissions()) {
                            return@OnClickListener
                        }

                        // type is the tab type from onCreate, not currentPickType, so switching
                        // tabs does not change what the camera cell captures; ALL captures
                        // nothing.
                        when (type) {
                            MediaType.ALL -> onAllSelected()
                            MediaType.IMAGE -> dispatchImageCapture()
                            MediaType.VIDEO -> dispatchVideoCapture()
                        }
                    })
                    .spanSizeOverride { totalSpanSize, _, _ -> totalSpanSize / 3 }
                    .addTo(this)

                // Read at build time, so each requestModelBuild after loadMedia shows the current
                // mediaItems.
                mediaItems
                    .forEach { media ->
                        PickerThumbnailViewModel_()
                            .id(media.hashCode())
                            .data(media)
                            .spanSizeOverride { totalSpanSize, _, _ -> totalSpanSize / 3 }
                            .onClickListener(View.OnClickListener {
                                // Any item that is not an Image is reported as VIDEO.
                                val selectedType =
                                    if (media is Image) MediaType.IMAGE else MediaType.VIDEO
                                onMediaSelected(selectedType)

                                val data = Intent()
                                // Same three extras as a capture result, built from the item's
                                // path.
                                data.putExtra(EXTRA_URI, Uri.fromFile(File(media.path)))
                                data.putExtra(EXTRA_PATH, media.path)
                                data.putExtra(EXTRA_TYPE, selectedType)
                                setResult(Activity.RESULT_OK, data)
                                finish()
                            })
                            .addTo(this)
                    }
            }
        )

        // Folder rows come from a separate controller that reads this activity's folderNames and
        // currentFolderName.
        ervFolders.setControllerAndBuildModels(FolderController(this))
    }

    internal fun selectFolder(folder: String) {
        // Only the selection and label change here. Callers must reload and rebuild the folder
        // list themselves, as FolderController does.
        currentFolderName = folder
        tvFolder.text = folder
    }

    private fun setupTabs(type: MediaType) {
        with(tlMediaType) {
            // For ALL the tab order is All, Video, Photo, matching positions 0, 1 and 2 in the
            // listener below.
            when (type) {
                MediaType.ALL -> {
                    newTab().apply { setText(ImagePickerStrings.gallery_all) }.let { addTab(it) }
                    newTab().apply { setText(ImagePickerStrings.gallery_video) }.let { addTab(it) }
                    newTab().apply { setText(ImagePickerStrings.gallery_photo) }.let { addTab(it) }
                }

                MediaType.IMAGE -> {
                    newTab().apply { setText(ImagePickerStrings.gallery_photo) }.let { addTab(it) }
                }

                MediaType.VIDEO -> {
                    newTab().apply { setText(ImagePickerStrings.gallery_video) }.let { addTab(it) }
                }
            }
        }
        // Single-type pickers hide the tab bar, so the user never selects their one tab, which the
        // listener would map to ALL.
        tlMediaType.visibility = if (type == MediaType.ALL) View.VISIBLE else View.GONE
        // Attached after the tabs are added, so any selection made while adding them starts no
        // load; the first load comes from onCreate.
        tlMediaType.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                loadMedia(
                    when (tab?.position) {
                        // Position 1 is Video and 2 is Photo; 0 or a null tab maps to ALL.
                        1 -> MediaType.VIDEO
                        2 -> MediaType.IMAGE
                        else -> MediaType.ALL
                    }
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    companion object {

        /**
         * These codes tell the two capture results and the two permission requests apart in the
         * callbacks.
         */
        private const val MEDIA_REQUEST_CAPTURE_IMAGE = 1000
        private const val MEDIA_REQUEST_CAPTURE_VIDEO = 1001
        private const val MEDIA_READ_EXTERNAL_STORAGE_MEDIA_REQUEST_CODE = 1032
        private const val MEDIA_CAMERA_REQUEST_CODE = 1033
        private const val PICKER_PADDING_PX = 3

        /**
         * Keys of the result extras, read back by getPickType and getMediaUri.
         */
        private const val EXTRA_URI = "extra-uri"
        private const val EXTRA_PATH = "extra-path"
        private const val EXTRA_TYPE = "extra-type"
        /**
         * Key of the requested tab type, written by putTabType and read in onCreate.
         */
        private const val EXTRA_TAB = "tab-type"
        private const val STATE_IMAGE_PATH = "state-image-path"
        private const val STATE_VIDEO_PATH = "state-video-path"

        /**
         * Null when the result has no type extra or holds a value that is not a MediaType.
         */
        fun getPickType(intent: Intent): MediaType? {
            return intent.getSerializableExtra(EXTRA_TYPE) as? MediaType
        }

        /**
         * Must be set on the launching intent, or onCreate finishes the activity at once.
         */
        fun putTabType(intent: Intent, type: MediaType) {
            intent.putExtra(EXTRA_TAB, type)
        }

        /**
         * Null when the result has no URI extra.
         */
        fun getMediaUri(intent: Intent): Uri? {
            return intent.getParcelableExtra(EXTRA_URI)
        }
    }
}
