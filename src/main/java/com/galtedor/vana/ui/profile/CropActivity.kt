/*
 * Runs the photo crop screen on a uCrop view: the launching intent supplies the input and output
 * URIs and an optional aspect ratio, and the Done button crops and saves the image. On success the
 * activity returns RESULT_OK with the output URI, aspect ratio, image size and zero offsets, and
 * on failure it returns an error result carrying the throwable. onCreate must inflate
 * activity_crop before initFromIntent, because the synthetic cropImageView, btnBack and btnDone
 * lookups need that layout. Screen views and button clicks are logged to the EventTracker under
 * CROP_PHOTO.
 */
package com.galtedor.vana.ui.profile

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.ui.base.BaseActivity
import com.galtedor.vana.util2.subscribeThrottledClicks
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.callback.BitmapCropCallback
import kotlinx.android.synthetic.main.activity_crop.*
import org.koin.android.ext.android.get
import java.io.File

class CropActivity : BaseActivity() {

    companion object {
        private val screen = AnalyticsScreen.CROP_PHOTO
    }

    private val initialQuality = 90
    private val compressFormat = Bitmap.CompressFormat.JPEG
    private var outputFormat = compressFormat
    private var compressQuality = 90

    private val analytics : EventTracker get() = get()

    /**
     * Sources are loaded before the ratio is applied, so setTargetAspectRatio acts on the view
     * that already holds the image.
     */
    private fun initFromIntent(intent: Intent) {
        cropImageView.isRotateEnabled = false


        loadSourceUris(intent)
        applyAspectRatio(intent)
    }

    private fun confirmCrop() {
        logEvent(AnalyticsAction.CLICK_CONFIRM)

        // Cropping and saving finish in a callback, so the activity stays open until uCrop reports
        // success or failure, and each branch sets the result before finishing.
        cropImageView.cropAndSaveImage(outputFormat, compressQuality, object : BitmapCropCallback {
            override fun onBitmapCropped(uri: Uri, imageWidth: Int, imageHeight: Int) {
                // This uCrop version reports no crop offsets; the cropped file is the result.
                val offsetX = 0
                val offsetY = 0
                // targetAspectRatio is read when the crop finishes, so it holds the ratio from
                // applyAspectRatio, or the view's own ratio when the intent gave none.
                setCropResult(uri, cropImageView.targetAspectRatio, offsetX, offsetY, imageWidth, imageHeight)
                finish()
            }

            override fun onCropFailure(e: Throwable) {
                setErrorResult(e)
                finish()
            }
        })
    }

    private fun failMissingUris() {
        setErrorResult(NullPointerException("Both input and output Uri must be specified"))
        finish()
    }

    private fun logEvent(action : AnalyticsAction) = analytics.logEvent(CropActivity.screen, action)

    // Anything without a known scheme is treated as a local file path
    private fun normalizeUri(uri: Uri): Uri {
        return when (uri.scheme) {
            "file" -> uri
            "http" -> uri
            "https" -> uri
            "content" -> uri
            null -> Uri.fromFile(File(uri.toString()))
            else -> {
                Uri.fromFile(File(uri.toString()))
            }
        }
    }

    private fun loadSourceUris(intent: Intent) {
        val inputUri = intent.getParcelableExtra<Uri>("com.galtedor.vana.InputUri")
        val outputUri = intent.getParcelableExtra<Uri>("com.galtedor.vana.OutputUri")

        // finish() does not stop onCreate, so setupButtons still runs after this early return.
        if (inputUri == null || outputUri == null) {
            failMissingUris()
            return
        }

        try {
            // Any exception from setImageUri goes down the same error path as missing extras.
            cropImageView.setImageUri(normalizeUri(inputUri), outputUri)
        } catch (e: Exception) {
            failMissingUris()
            return
        }
    }

    private fun applyAspectRatio(intent: Intent) {
        val aspectRatioX = intent.getFloatExtra("com.galtedor.vana.AspectRatioX", 0f)
        val aspectRatioY = intent.getFloatExtra("com.galtedor.vana.AspectRatioY", 0f)

        // Both ratios must be positive, and a missing extra defaults to 0, so one missing value
        // keeps the view's default ratio; for example, 16 and 9 give 1.777….
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY)
        }
    }

    private fun setErrorResult(e: Throwable) {
        // Result code 96 marks failure, and the throwable is stored under the Error extra, which
        // works because Throwable is Serializable.
        setResult(
            96,
            Intent().putExtra("com.galtedor.vana.Error", e)
        )
    }

    private fun setCropResult(uri: Uri, aspectRatio: Float,
                              offsetX: Int, offsetY: Int,
                              imageWidth: Int, imageHeight: Int) {
        // The caller reads the output URI under uCrop's own EXTRA_OUTPUT_URI key and the other
        // values under the app's keys.
        setResult(
            RESULT_OK,
            Intent()
                .putExtra(UCrop.EXTRA_OUTPUT_URI, uri)
                .putExtra("com.galtedor.vana.CropAspectRatio", aspectRatio)
                .putExtra("com.galtedor.vana.ImageWidth", imageWidth)
                .putExtra("com.galtedor.vana.ImageHeight", imageHeight)
                .putExtra("com.galtedor.vana.OffsetX", offsetX)
                .putExtra("com.galtedor.vana.OffsetY", offsetY)
        )
    }

    private fun setupButtons() {
        subscribeThrottledClicks(
            btnBack,
            callback = {
                logEvent(AnalyticsAction.CLICK_BACK)
                finish()
            }
        )

        subscribeThrottledClicks(
            btnDone,
            callback = { confirmCrop() }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop)

        initFromIntent(this.intent)
        setupButtons()
    }

    override fun onStart() {
        super.onStart()

        analytics.logScreen(this, screen)
    }

    override fun onStop() {
        super.onStop()
        // Stops pending view animations so that none keep running while the screen is not visible.
        cropImageView.cancelAllAnimations()
    }
}
