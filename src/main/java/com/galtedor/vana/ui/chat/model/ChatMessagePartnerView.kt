/*
 * Shows one incoming chat message as an Epoxy-generated row, with the text bubble and the sender's
 * profile thumbnail loaded through Fresco. Epoxy's generated model calls the three annotated
 * setters and then bind, which pushes all of them into the child views in one pass.
 */
package com.galtedor.vana.ui.chat.model

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.bindView
import com.galtedor.vana.util2.setThrottledClickListener
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ChatMessagePartnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val tvMessage: TextView by bindView(R.id.tvMessage)
    private val ivProfile: SimpleDraweeView by bindView(R.id.ivProfile)

    /**
     * Required prop: Epoxy's generated model refuses to build without it, so bind can read it
     * without an initialization check.
     */
    @set:ModelProp
    lateinit var message: CharSequence
    @set:ModelProp
    var thumbnailUri: Uri? = null
    @set:CallbackProp
    var profileClickListener: OnClickListener? = null

    init {
        inflate(context, R.layout.viewholder_message_partner, this)
    }

    @AfterPropsSet
    fun bind() {
        ivProfile.setImageURI(thumbnailUri, null)
        tvMessage.text = message
        ivProfile.setThrottledClickListener(profileClickListener)
    }
}
