package com.galtedor.vana.ui.profile.edit.model

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.facebook.drawee.view.SimpleDraweeView
import com.galtedor.vana.R
import com.galtedor.vana.model.content2.UserContentMedia
import com.galtedor.vana.model.content2.UserContentVideo
import com.galtedor.vana.util2.subscribeThrottledClicks

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ProfileCardImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private val ivContent: SimpleDraweeView get() = findViewById(R.id.ivContent)
    private val ivVideo: ImageView get() = findViewById(R.id.ivVideo)
    private val btnDelete: View get() = findViewById(R.id.btnDelete)
    private val tvMainCard: View get() = findViewById(R.id.tvMainCard)
    private val pbUploading: View get() = findViewById(R.id.pbUploading)

    @set:ModelProp
    lateinit var content: UserContentMedia

    @set:ModelProp
    var deletable: Boolean = false

    @set:ModelProp
    var mainCard: Boolean = false

    @set:CallbackProp
    var onDeleteListener: (() -> Unit)? = null

    private var dragState: DragState = DragState.IDLE

    init {
        inflate(context, R.layout.viewholder_profile_card_image, this)
        btnDelete.subscribeThrottledClicks {
            onDeleteListener?.invoke()
        }
    }

    @AfterPropsSet
    fun bindContent() {
        ivContent.setImageURI(content.thumbnail?.uri ?: content.effectiveUri, null)
        ivVideo.visibility = if (content is UserContentVideo) View.VISIBLE else View.GONE
        tvMainCard.visibility = if (mainCard) View.VISIBLE else View.GONE
        pbUploading.visibility = if (content.isInProgress()) View.VISIBLE else View.GONE
        bindDeleteButton()
    }

    fun setDragState(state: DragState) {
        dragState = state
        bindDeleteButton()
    }

    // The delete button is hidden while the card is lifted, so a drop cannot land on it.
    private fun bindDeleteButton() {
        btnDelete.visibility = if (deletable && dragState == DragState.IDLE) View.VISIBLE else View.GONE
    }

    enum class DragState {
        IDLE,
        DRAG
    }
}
