/*
 * Reads the system display metrics on every access instead of caching them. Resources.getSystem
 * does not reflect configuration overrides made at app level. The dp conversions all end in
 * dpToPixels, and the Int forms round to the nearest pixel.
 */
package com.galtedor.vana.util.display

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * Conversions use the system display metrics, so no Context is needed.
 */
object DisplayUtil {

    private val metrics
        get() = Resources.getSystem().displayMetrics

    val screenWidth: Float
        /**
         * JvmName keeps these Float getters from clashing on the JVM with getScreenWidth and
         * getScreenHeight below.
         */
        @JvmName("screenWidth") get() = metrics.widthPixels.toFloat()

    val screenHeight: Float
        @JvmName("screenHeight") get() = metrics.heightPixels.toFloat()

    @JvmStatic
    fun getScreenWidth(): Int = metrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = metrics.heightPixels

    /**
     * 0 when the platform defines no status bar height.
     */
    @JvmStatic
    val statusBarHeight: Int
        get() {
            val resources = Resources.getSystem()
            // getIdentifier returns 0 when no such resource exists.
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }

    @JvmStatic
    fun dpToPixels(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)

    @JvmStatic
    fun dpToPx(dp: Float): Float = dpToPixels(dp)

    @JvmStatic
    fun dpToPx(dp: Int): Int = dpIntToPx(dp)

    /**
     * For example, 3 dp at density 2.625 is 7.875 px, which rounds to 8.
     */
    @JvmStatic
    fun dpIntToPx(dp: Int): Int = dpToPixels(dp.toFloat()).roundToInt()

    @JvmStatic
    fun spToPx(sp: Int): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), metrics).roundToInt()
}

val Int.dp: Int
    get() = DisplayUtil.dpIntToPx(this)

fun Int.dpToPx(): Int = DisplayUtil.dpIntToPx(this)
