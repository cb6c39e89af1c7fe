/*
 * An Epoxy model view for one user row, showing a nickname, a profile thumbnail, an optional badge
 * and two heart buttons. Epoxy assigns the props and callbacks, then calls updateViews, which
 * applies all of them in one pass. The heart buttons' enabled state comes from combining the two
 * enabled flags, so each button reflects the current pair rather than either flag alone.
 */
package com.galtedor.vana.ui.heartme.model

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.galtedor.vana.R
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.ui.base.ProfileImageView
import com.galtedor.vana.ui.base.bindView
import com.galtedor.vana.util2.setThrottledClickListener
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class UserHeartMeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.viewholder_heart_me, this)
    }

    private val pivProfile by bindView<ProfileImageView>(R.id.pivProfile)
    private val ivBadge by bindView<ImageView>(R.id.ivBadge)
    private val tvNickname by bindView<TextView>(R.id.tvNickname)
    private val btnHeart by bindView<ViewGroup>(R.id.btnHeart)
    private val btnDoubleHeart by bindView<ViewGroup>(R.id.btnDoubleHeart)

    @set:ModelProp
    lateinit var nickname: CharSequence
    @set:CallbackProp
    var profileClickListener: OnClickListener? = null
    @set:CallbackProp
    var itemClickListener: OnClickListener? = null
    @set:CallbackProp
    var heartClickListener: OnClickListener? = null
    @set:CallbackProp
    var doubleHeartClickListener: OnClickListener? = null
    @set:ModelProp
    var thumbnailUri: Uri? = null
    @set:ModelProp
    var badgeType: InventoryItemType? = null

    /**
     * Both flags default to true, so a model that never sets them shows both buttons enabled.
     */
    @set:ModelProp
    var doubleHeartEnabled: Boolean = true
    @set:ModelProp
    var heartEnabled: Boolean = true

    /**
     * Runs after every prop and callback has been set. For example, with heartEnabled true and
     * doubleHeartEnabled false, both the heart and the double heart buttons end up disabled.
     */
    @AfterPropsSet
    fun updateViews() {
        setThrottledClickListener(pivProfile, profileClickListener)
        setThrottledClickListener(tvNickname, itemClickListener)

        setThrottledClickListener(btnHeart, heartClickListener)
        // A double heart supersedes a heart, so the single heart button is clickable only while
        // both hearts are allowed.
        btnHeart.isEnabled = heartEnabled && doubleHeartEnabled
        // Children follow the button, so the heart never looks enabled while it ignores taps.
        btnHeart.children.forEach { it.isEnabled = btnHeart.isEnabled }

        setThrottledClickListener(btnDoubleHeart, doubleHeartClickListener)
        btnDoubleHeart.isEnabled = doubleHeartEnabled
        // The double heart depends only on its own flag, and its children copy that flag so the
        // button never looks enabled while it ignores taps.
        btnDoubleHeart.children.forEach { it.isEnabled = doubleHeartEnabled }

        tvNickname.text = nickname
        pivProfile.setImageURI(thumbnailUri, null)

        // Any non-null badge is shown first. The when below then hides it again for types that
        // have no drawable, so only HyperMatch and DoubleHeart stay visible.
        ivBadge.visibility = if (badgeType == null) View.GONE else View.VISIBLE
        when (badgeType) {
            InventoryItemType.HyperMatch -> ivBadge.setImageResource(R.drawable.ticket_hypermatch_small)
            InventoryItemType.DoubleHeart -> ivBadge.setImageResource(R.drawable.ticket_double_heart_small)
            else -> ivBadge.visibility = View.GONE
        }
    }
}
