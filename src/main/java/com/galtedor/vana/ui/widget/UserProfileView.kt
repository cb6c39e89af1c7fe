/*
 * Wraps an inflated ProfileImageView in a ConstraintLayout and paints a gradient ring behind it.
 * The ring's colors and thickness drive ringPaint, which updateRingGradient rebuilds on layout and
 * before each draw so the gradient tracks the current size. Margin, border and overlay settings go
 * straight into the image view's layout params or its Fresco hierarchy. Each of those setters
 * looks the image view up by id, so it relies on the layout having been inflated first.
 */
package com.galtedor.vana.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.facebook.drawee.generic.RoundingParams
import com.galtedor.vana.R
import com.galtedor.vana.StyleableIds
import com.galtedor.vana.ViewIds
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.ui.base.ProfileImageView
import com.galtedor.vana.util2.loadImage

class UserProfileView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    private val ringPaint = Paint()

    var ringThickness: Float = DEFAULT_THICKNESS
        set(value) {
            field = value
            postInvalidate()
        }

    var profileMargin: Int = DisplayUtil.dpIntToPx(4)
        set(value) {
            field = value
            val ivProfile = findViewById<ProfileImageView>(ViewIds.ivProfile)
            // Reassigning the layout params makes the parent lay the image out again with the same
            // margin on all four sides.
            val lp = ivProfile.layoutParams as LayoutParams
            lp.setMargins(value, value, value, value)
            ivProfile.layoutParams = lp
            postInvalidate()
        }

    var profileBorderThickness = 0
        set(value) {
            field = value
            updateImageHierarchy()
        }

    var profileBorderColor = context.color(R.color.white)
        set(value) {
            field = value
            updateImageHierarchy()
        }

    var profileOverlayColor = context.color(android.R.color.transparent)
        set(value) {
            field = value
            updateImageHierarchy()
        }

    var profileRingStartColor = context.color(R.color.temp_color)
        set(value) {
            field = value
            postInvalidate()
        }

    var profileRingEndColor = context.color(R.color.temp_color)
        set(value) {
            field = value
            postInvalidate()
        }

    init {
        // A ViewGroup skips onDraw by default; without this the ring would never be painted.
        setWillNotDraw(false)
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Inflation must come before the attribute reads, because the setters below call
        // findViewById for ivProfile and use its result directly.
        inflate(context, R.layout.view_video_profile, this)

        val a = context.obtainStyledAttributes(attrs, StyleableIds.UserProfileView)
        profileMargin = a.getDimensionPixelSize(2, DisplayUtil.dpIntToPx(4))
        profileBorderThickness = a.getDimensionPixelSize(1, 0)
        profileBorderColor = a.getColor(0, context.color(R.color.white))
        profileOverlayColor = a.getColor(3, context.color(android.R.color.transparent))
        profileRingStartColor = a.getColor(5, context.color(R.color.temp_color))
        profileRingEndColor = a.getColor(4, context.color(R.color.temp_color))
        ringThickness = a.getDimension(6, DEFAULT_THICKNESS)
        a.recycle()
    }

    fun loadImage(uri: Uri, forceReload: Boolean = false) {
        findViewById<ProfileImageView>(ViewIds.ivProfile).loadImage(uri, forceReload)
    }

    private fun updateImageHierarchy() {
        val ivProfile = findViewById<ProfileImageView>(ViewIds.ivProfile)
        // The overlay is a flat ColorDrawable drawn over the image, so the default transparent
        // color leaves the image unchanged.
        ivProfile.hierarchy.setOverlayImage(ColorDrawable(profileOverlayColor))
        // When the hierarchy has no rounding params, the ?. chain yields null, so border width,
        // border color and the BITMAP_ONLY method take effect only if rounding params already
        // exist.
        ivProfile.hierarchy.setRoundingParams(
            ivProfile.hierarchy.roundingParams?.apply {
                setBorderWidth(profileBorderThickness.toFloat())
                setBorderColor(profileBorderColor)
                setRoundingMethod(RoundingParams.RoundingMethod.BITMAP_ONLY)
            }
        )
    }

    private fun Context.color(@ColorRes colorId: Int) = ContextCompat.getColor(this, colorId)

    private fun updateRingGradient() {
        ringPaint.apply {
            // startX equals endX, so the gradient runs top to bottom: profileRingStartColor at y 0
            // and profileRingEndColor at the full height.
            shader = LinearGradient(
                width / 2f,
                0f,
                width / 2f,
                height.toFloat(),
                profileRingStartColor,
                profileRingEndColor,
                Shader.TileMode.CLAMP
            )
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = ringThickness
        }
    }

    /**
     * onDraw runs before the children are drawn, so the ring is painted beneath the inflated
     * image.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        updateRingGradient()

        val contentWidth = width - paddingStart - paddingEnd
        val contentHeight = height - paddingTop  - paddingBottom

        val centerX = paddingStart + (contentWidth / 2f)
        val centerY = paddingTop + (contentHeight / 2f)

        // The stroke is centered on the circle, so subtracting the thickness keeps it inside the
        // smaller content side; a 100 by 80 content box with a 4 px ring gives radius (80 - 4) / 2
        // = 38 and an outer edge at 40.
        val radius = (contentWidth.coerceAtMost(contentHeight).toFloat() - ringThickness) / 2f
        canvas?.drawCircle(centerX, centerY, radius, ringPaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Before the first real layout the width is 0, and a gradient built then would have no
        // size.
        if (width == 0) return

        updateRingGradient()
    }

    fun setImageUri(imageUri: Uri?) {
        findViewById<ProfileImageView>(ViewIds.ivProfile).setImageURI(imageUri)
    }

    private companion object {
        /**
         * 2.5 dp in pixels; the fallback when the thickness attribute is absent.
         */
        val DEFAULT_THICKNESS = DisplayUtil.dpToPixels(2.5f)
    }
}
