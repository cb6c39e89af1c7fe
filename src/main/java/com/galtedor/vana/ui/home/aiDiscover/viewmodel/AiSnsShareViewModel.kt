package com.galtedor.vana.ui.home.aiDiscover.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import com.galtedor.vana.R
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.util.image.toJpgAs
import com.galtedor.vana.util.rx.ioToMain
import com.galtedor.vana.util.rx.subscribeOnIoAndObserveOnMainThread
import i.a.k0
import i.a.m0
import i.a.o0
import i.a.v0.f_2
import i.a.v0.n_2
import java.io.File
import java.io.IOException

/**
 * Holds the profile nickname used as the title of shared content; the title is read lazily when a
 * share is built, so it is empty until the profile stream has emitted.
 */
class AiSnsShareViewModel(myProfileDataSource: MyProfileSource) : BaseViewModel() {
    private val titleSubject: i.a.e1.a<String> = i.a.e1.a.f<String>()

    init {
        addDisposable(
            myProfileDataSource.profileStream()
                .map(ProfileToTextMapper)
                .subscribeOnIoAndObserveOnMainThread()
                .subscribe(ProfileTextConsumer(titleSubject), ErrorLogFunction)
        )
    }

    private object ProfileToTextMapper : n_2<MyProfile, String> {
        override fun apply(myProfile: MyProfile): String {
            return myProfile.getNickname().toString()
        }
    }

    private class ProfileTextConsumer(private val titleSubject: i.a.e1.a<String>) :
        f_2<String> {
        override fun accept(nickname: String) {
            titleSubject.onNext(nickname)
        }
    }

    private object ErrorLogFunction : (Throwable) -> Unit {
        override fun invoke(thr: Throwable) {
            r.a.a.b(thr)
        }
    }

    /**
     * Writes the bitmap as a JPEG into the cache dir under a fixed name, so each capture
     * overwrites the previous one. The bitmap is recycled afterwards and must not be used by the
     * caller again.
     */
    fun saveCapturedImage(context: Context, capturedBitmap: Bitmap): k0<File> {
        return k0.create { emitter: m0<File> ->
            val outputFile = File(context.cacheDir, "capturedImg.jpg")
            val savedFile = capturedBitmap.toJpgAs(outputFile)
            capturedBitmap.recycle()
            if (savedFile.exists()) {
                emitter.onSuccess(savedFile)
            } else {
                // The bitmap is already recycled here; only its width and height are read for the
                // message.
                emitter.onError(createSaveError(capturedBitmap, "capturedImg.jpg"))
            }
        }
            .subscribeOnIoAndObserveOnMainThread()
    }

    /**
     * Inserts the bitmap into the system gallery and recycles it whether or not the insert
     * succeeded. A null result from insertImage means the insert failed.
     */
    fun saveImageToGallery(context: Context, img: Bitmap): i.a.c {
        return i.a.c.create { emitter ->
            val inserted =
                MediaStore.Images.Media.insertImage(context.getContentResolver(), img, "slide", "slide")
            img.recycle()
            if (inserted == null) {
                emitter.onError(createSaveError(img, "'slide(slide)'"))
            } else {
                emitter.onComplete()
            }
        }.ioToMain()
    }

    /**
     * Runs three steps in order: save the bitmap to a cache file, upload that file for a URL, then
     * build and send the share message with that URL. A failure at any step ends the chain with
     * that error.
     */
    fun shareBitmap(context: Context, bitmap: Bitmap): k0<f.h.b.c.a> {
        return saveCapturedImage(context, bitmap)
            .flatMap { file ->
                uploadImage(context, file)
            }
            .flatMap { url ->
                createShareSingle(context, url)
            }
            .subscribeOnIoAndObserveOnMainThread()
    }

    private fun uploadImage(context: Context, file: File): k0<String> {
        return k0.create(ImageUploadSource(context, file))
    }

    private class ImageUploadSource(private val context: Context, private val file: File) : o0<String> {
        override fun a(emitter: m0<String>) {
            f.h.b.c.b.c().k(context, true, file, ImageUploadCallback(emitter))
        }
    }

    private class ImageUploadCallback(private val emitter: m0<String>) :
        f.h.d.j.a<com.kakao.network.storage.b>() {
        override fun onSuccess(result: com.kakao.network.storage.b?) {
            // A null result or a null URL inside it becomes an error, so the Single always
            // terminates.
            with(result?.c()?.a()) {
                this?.let(emitter::onSuccess) ?: emitter.onError(NullPointerException("uploaded url is null"))
            }
        }

        override fun c(errorResult: f.h.d.c?) {
            // A missing error result or missing cause is still reported as an error so the
            // subscriber is not left waiting.
            errorResult?.c()?.let(emitter::onError)
                ?: emitter.onError(NullPointerException("ErrorResult is null"))
        }
    }

    private fun createShareSingle(context: Context, imgUrl: String): k0<f.h.b.c.a> {
        return k0.create { emitter: m0<f.h.b.c.a> ->
            val title = context.getString(R.string.ai_result_title, currentTitle())
            val desc = context.getString(R.string.ai_share_contents)
            val btnName = context.getString(R.string.ai_share_link_btn)

            val contentTemplate = f.h.c.a.d.a().e()
            val params = f.h.c.a.c.c(f.h.c.a.b.a(title, imgUrl, contentTemplate).apply { h(desc) }.g())

            val linkParam = f.h.c.a.d.a()
            linkParam.f("key1=value1")
            val linkMap = linkParam.e()
            params.a(f.h.c.a.a(btnName, linkMap))

            f.h.b.c.b.c().h(context, params.b(), ShareCallback(emitter))
        }
    }

    private class ShareCallback(private val emitter: m0<f.h.b.c.a>) : f.h.d.j.a<f.h.b.c.a>() {
        override fun onSuccess(result: f.h.b.c.a) {
            emitter.onSuccess(result)
        }

        override fun c(errorResult: f.h.d.c) {
            emitter.onError(errorResult.c())
        }
    }

    /**
     * Returns the latest nickname seen, or an empty string before the first emission.
     */
    private fun currentTitle() = titleSubject.h() ?: ""

    private fun createSaveError(bitmap: Bitmap, targetDir: String): IOException {
        return IOException("Unable to save (${bitmap.width} x ${bitmap.height}) BMP as $targetDir")
    }
}
