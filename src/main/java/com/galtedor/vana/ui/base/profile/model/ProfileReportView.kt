/*
 * Renders a report button between two dividers in an Epoxy row. Once Epoxy has set enableReport
 * and the callback, bindReportState applies both to the button and the dividers together.
 */
package com.galtedor.vana.ui.base.profile.model

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.bindView
import com.galtedor.vana.util2.setThrottledClickListener
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ProfileReportView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val btnReport: View by bindView(R.id.btnReport)
    private val dividerTop: View by bindView(R.id.dividerTop)
    private val dividerBottom: View by bindView(R.id.dividerBottom)

    /**
     * Defaults to true, so the button shows unless the model turns it off.
     */
    @set:ModelProp
    var enableReport: Boolean = true
    @set:CallbackProp
    var reportClickListener: OnClickListener? = null

    init {
        inflate(context, R.layout.viewholder_profile_card_report, this)
    }

    @AfterPropsSet
    fun bindReportState() {
        btnReport.run {
            // When reporting is disabled, null is passed instead of reportClickListener, so the
            // button carries no callback.
            setThrottledClickListener(if (enableReport) reportClickListener else null)
            // INVISIBLE keeps the button's area reserved, while the dividers below use GONE and
            // collapse.
            visibility = if (enableReport) View.VISIBLE else View.INVISIBLE
        }
        dividerTop.visibility = if (enableReport) View.VISIBLE else View.GONE
        dividerBottom.visibility = if (enableReport) View.VISIBLE else View.GONE
    }

    companion object
}
