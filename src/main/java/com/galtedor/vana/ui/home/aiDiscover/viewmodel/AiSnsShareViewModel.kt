/*
 * Keeps the current profile nickname and shares or saves a captured bitmap. In the constructor,
 * every profile emission is mapped to its nickname and stored in titleSubject. That stored
 * nickname becomes the title of the shared message. shareBitmap runs three steps in order: it
 * writes the bitmap to a cache JPEG, uploads that file through KakaoLinkService, and sends a feed
 * message that points at the uploaded image URL. saveCapturedImage and saveImageToGallery both
 * recycle the bitmap they are given, so callers must not draw it again afterwards.
 */
package com.galtedor.vana.ui.home.aiDiscover.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import com.galtedor.vana.R
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.util.image.toJpgAs
import com.galtedor.vana.rx.ioToMain
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.kakao.kakaolink.v2.KakaoLinkResponse
import com.kakao.kakaolink.v2.KakaoLinkService
import com.kakao.message.template.ButtonObject
import com.kakao.message.template.ContentObject
import com.kakao.message.template.FeedTemplate
import com.kakao.message.template.LinkObject
import com.kakao.network.ErrorResult
import com.kakao.network.callback.ResponseCallback
import com.kakao.network.storage.ImageUploadResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.io.File
import java.io.IOException

class AiSnsShareViewModel(myProfileDataSource: MyProfileSource) : BaseViewModel() {
    /**
     * Holds the latest nickname so currentTitle can read it synchronously at share time; it stays
     * empty until the first profile arrives.
     */
    private val titleSubject: BehaviorSubject<String> = BehaviorSubject.create<String>()

    init {
        // An error only gets logged, but under RxJava it also ends this subscription, so later
        // profile changes no longer update the title.
        addDisposable(
            myProfileDataSource.profileStream()
                .map(ProfileToTextMapper)
                .subscribeOnIoAndObserveOnMainThread()
                .subscribe(ProfileTextConsumer(titleSubject), ErrorLogFunction)
        )
    }

    private object ProfileToTextMapper : Function<MyProfile, String> {
        override fun apply(myProfile: MyProfile): String {
            return myProfile.nickname.toString()
        }
    }

    private class ProfileTextConsumer(private val titleSubject: BehaviorSubject<String>) :
        Consumer<String> {
        override fun accept(nickname: String) {
            titleSubject.onNext(nickname)
        }
    }

    private object ErrorLogFunction : (Throwable) -> Unit {
        override fun invoke(thr: Throwable) {
            Timber.e(thr)
        }
    }

    /**
     * The file name is fixed, so each capture overwrites the previous one in the cache directory.
     * Success is judged by whether the file exists after the write.
     */
    fun saveCapturedImage(context: Context, capturedBitmap: Bitmap): Single<File> {
        return Single.create { emitter: SingleEmitter<File> ->
            val outputFile = File(context.cacheDir, "capturedImg.jpg")
            val savedFile = capturedBitmap.toJpgAs(outputFile)
            // The bitmap is recycled on both the success and the failure path, before the result
            // is emitted.
            capturedBitmap.recycle()
            if (savedFile.exists()) {
                emitter.onSuccess(savedFile)
            } else {
                emitter.onError(createSaveError(capturedBitmap, "capturedImg.jpg"))
            }
        }
            .subscribeOnIoAndObserveOnMainThread()
    }

    /**
     * insertImage returns null when it cannot store the image, and that null is turned into an
     * IOException. The title and description are both "slide".
     */
    fun saveImageToGallery(context: Context, img: Bitmap): Completable {
        return Completable.create { emitter ->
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
     * Each step feeds the next: cache file to uploaded URL to send response. An error at any step
     * ends the Single with that error, and later steps do not run.
     */
    fun shareBitmap(context: Context, bitmap: Bitmap): Single<KakaoLinkResponse> {
        return saveCapturedImage(context, bitmap)
            .flatMap { file ->
                uploadImage(context, file)
            }
            .flatMap { url ->
                createShareSingle(context, url)
            }
            .subscribeOnIoAndObserveOnMainThread()
    }

    private fun uploadImage(context: Context, file: File): Single<String> {
        return Single.create(ImageUploadSource(context, file))
    }

    private class ImageUploadSource(private val context: Context, private val file: File) : SingleOnSubscribe<String> {
        override fun subscribe(emitter: SingleEmitter<String>) {
            KakaoLinkService.getInstance().uploadImage(context, true, file, ImageUploadCallback(emitter))
        }
    }

    private class ImageUploadCallback(private val emitter: SingleEmitter<String>) :
        ResponseCallback<ImageUploadResponse>() {
        /**
         * Emits the URL of the uploaded original. A missing response or URL becomes a
         * NullPointerException, so the Single always terminates.
         */
        override fun onSuccess(result: ImageUploadResponse?) {
            with(result?.original?.url) {
                this?.let(emitter::onSuccess) ?: emitter.onError(NullPointerException("uploaded url is null"))
            }
        }

        /**
         * Forwards the library's exception when there is one, and otherwise signals a
         * NullPointerException.
         */
        override fun onFailure(errorResult: ErrorResult?) {
            errorResult?.exception?.let(emitter::onError)
                ?: emitter.onError(NullPointerException("ErrorResult is null"))
        }
    }

    /**
     * The message title is R.string.ai_result_title formatted with the current nickname, or with
     * an empty string if no profile has loaded. The feed also carries the uploaded image, a
     * description and one button whose link holds Android execution parameters.
     */
    private fun createShareSingle(context: Context, imgUrl: String): Single<KakaoLinkResponse> {
        return Single.create { emitter: SingleEmitter<KakaoLinkResponse> ->
            val title = context.getString(R.string.ai_result_title, currentTitle())
            val desc = context.getString(R.string.ai_share_contents)
            val btnName = context.getString(R.string.ai_share_link_btn)

            val contentTemplate = LinkObject.newBuilder().build()
            val params = FeedTemplate.newBuilder(ContentObject.newBuilder(title, imgUrl, contentTemplate).apply { setDescrption(desc) }.build())

            val linkParam = LinkObject.newBuilder()
            linkParam.setAndroidExecutionParams("key1=value1")
            val linkMap = linkParam.build()
            params.addButton(ButtonObject(btnName, linkMap))

            // The Single completes only when ShareCallback receives the library's result.
            KakaoLinkService.getInstance().sendDefault(context, params.build(), ShareCallback(emitter))
        }
    }

    private class ShareCallback(private val emitter: SingleEmitter<KakaoLinkResponse>) : ResponseCallback<KakaoLinkResponse>() {
        override fun onSuccess(result: KakaoLinkResponse) {
            emitter.onSuccess(result)
        }

        override fun onFailure(errorResult: ErrorResult) {
            emitter.onError(errorResult.exception)
        }
    }

    private fun currentTitle() = titleSubject.value ?: ""

    /**
     * The message records the bitmap's width and height together with the target name.
     */
    private fun createSaveError(bitmap: Bitmap, targetDir: String): IOException {
        return IOException("Unable to save (${bitmap.width} x ${bitmap.height}) BMP as $targetDir")
    }
}
