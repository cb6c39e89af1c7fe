/*
 * Turns a Fresco decode result into a single RxJava Maybe signal. When the request finishes with a
 * bitmap, the subscriber hands the reference to the emitter. In every other case, including
 * failure, the Maybe just completes.
 */
package com.galtedor.vana.util2

import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage
import io.reactivex.MaybeEmitter

// Emits the decoded result only when it holds a bitmap, then completes.
class BitmapSubscriber(private val observer: MaybeEmitter<CloseableReference<CloseableBitmap>>) : BaseDataSubscriber<CloseableReference<CloseableImage>>() {
    /**
     * A failure is reported as an empty completion, not as an error, so subscribers never see the
     * pipeline's exception.
     */
    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
        if (!observer.isDisposed) {
            observer.onComplete()
        }
    }

    override fun onNewResultImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
        // Intermediate results, such as progressive previews, are skipped; only the final result
        // is handled.
        if (!dataSource.isFinished) {
            return
        }

        // The caller owns the reference returned by result, so it must either be passed on or
        // closed.
        val closeableReference = dataSource.result

        closeableReference?.let {
            val closeable = closeableReference.get()

            if (closeable is CloseableBitmap && !observer.isDisposed) {
                // On success, ownership of the reference passes to the downstream consumer, which
                // must close it.
                @Suppress("UNCHECKED_CAST")
                observer.onSuccess(closeableReference as CloseableReference<CloseableBitmap>)
            } else {
                // This reference is not a bitmap, or nobody is listening any more, so it is closed
                // here to release the image memory.
                CloseableReference.closeSafely(closeableReference)
            }
        }

        // After onSuccess, RxJava's Maybe emitter is already disposed, so this completion only
        // fires when no bitmap was emitted.
        if (!observer.isDisposed) {
            observer.onComplete()
        }
    }
}
