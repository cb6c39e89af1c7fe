package com.galtedor.vana.ui.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.generic.RoundingParams
import com.galtedor.vana.ui.base.ProfileImageView

/**
 * Round profile picture with a thin white ring, used where the user's own face is shown during
 * calls.
 */
class MyProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProfileImageView(context, attrs, defStyleAttr) {

    init {
        hierarchy.roundingParams = RoundingParams.asCircle()
            .setBorder(0xFFFFFFFF.toInt(), resources.displayMetrics.density * 2)
    }

    fun setImageUri(uri: Uri?) {
        setImageURI(uri)
    }
}
