package com.galtedor.vana.ui.profile.main.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R

class ProfileHeartMeMoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.viewholder_profile_heartme_more, this)
    }

    /**
     * Assigning this alone attaches nothing. bindClickListener must run afterwards to set it on
     * the button.
     */
    var moreClickListener: View.OnClickListener? = null

    fun bindClickListener() {
        findViewById<ImageView>(R.id.btnHeartMeMore).setOnClickListener(moreClickListener)
    }
}
