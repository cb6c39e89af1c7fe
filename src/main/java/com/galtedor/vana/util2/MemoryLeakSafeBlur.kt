package com.galtedor.vana.util2

import android.content.Context
import android.graphics.Bitmap
import com.facebook.cache.common.CacheKey
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter
import com.facebook.imagepipeline.filter.RenderScriptBlurFilter
import com.facebook.imagepipeline.request.BasePostprocessor

// Blurs with RenderScript where available, otherwise with an iterative box blur in place.
// Only the application context is kept, so a pending request never holds on to the view's activity.
class MemoryLeakSafeBlur(private val radius: Int, context: Context) : BasePostprocessor() {

    private val appContext: Context = context.applicationContext

    override fun getName(): String = "MemoryLeakSafeBlur"

    override fun process(dest: Bitmap, source: Bitmap) {
        if (RenderScriptBlurFilter.canUseRenderScript()) {
            RenderScriptBlurFilter.blurBitmap(dest, source, appContext, radius)
        } else {
            super.process(dest, source)
        }
    }

    override fun process(bitmap: Bitmap) {
        IterativeBoxBlurFilter.boxBlurBitmapInPlace(bitmap, ITERATIONS, radius)
    }

    override fun getPostprocessorCacheKey(): CacheKey = SimpleCacheKey("MemoryLeakSafeBlur;radius=$radius")

    private companion object {
        const val ITERATIONS = 3
    }
}
