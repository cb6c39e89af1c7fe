/*
 * Text view that scales its font with the screen's horizontal density, capped at 32sp converted to
 * pixels.
 */
package com.galtedor.vana.ui.user.prompt

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.galtedor.vana.util.display.DisplayUtil
import kotlin.math.min

class UserPromptQuestionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // Example: if 32sp converts to 84px and xdpi is 180, size is 84 * 180 / 360 = 42px. An
        // xdpi above 360 would give more than 84px, and that is clamped back to 84.
        val size = maxTextSize * resources.displayMetrics.xdpi / 360
        val sizeCorrected = min(size, maxTextSize.toFloat())
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeCorrected)
    }

    companion object {
        private val maxTextSize = DisplayUtil.spToPx(32)
    }

}
