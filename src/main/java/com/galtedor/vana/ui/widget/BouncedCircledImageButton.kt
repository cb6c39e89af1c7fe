/*
 * A card that grows to 1.2× over 200 ms while pressed and shrinks back to normal size on release.
 */
package com.galtedor.vana.ui.widget

import android.content.Context
import android.util.AttributeSet

class BouncedCircledImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AzarusCardView(context, attrs, defStyleAttr) {

    /**
     * Repeated calls with an unchanged state are skipped, so dispatchSetPressed does not restart
     * the scale animation.
     */
    override fun setPressed(pressed: Boolean) {
        if (pressed != isPressed) {
            super.setPressed(pressed)
        }
    }

    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)

        if (pressed) {
            animate().setDuration(200).scaleX(1.2f).scaleY(1.2f).start()
        } else {
            animate().setDuration(200).scaleX(1.0f).scaleY(1.0f).start()
        }
    }

    override fun onDetachedFromWindow() {
        // Resetting the scale keeps a view detached mid-press from coming back enlarged.
        animate().cancel()
        scaleX = 1.0f
        scaleY = 1.0f
        super.onDetachedFromWindow()
    }
}
