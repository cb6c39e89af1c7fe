/*
 * Shows a profile's information fields as an Epoxy model view that wraps its height. It inflates a
 * layout holding a RecyclerView, and after Epoxy sets the keywords prop it hands that list and the
 * RecyclerView to UserInfoFieldTagBinder.
 */
package com.galtedor.vana.ui.base.profile.model

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.model.user.information.AbstractUserInfoField
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ProfileInformationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Lets child views draw outside this layout's bounds.
        clipChildren = false

        inflate(context, R.layout.viewholder_discover_profile_information, this)
    }

    @set:ModelProp
    var keywords: List<AbstractUserInfoField>? = null

    @AfterPropsSet
    fun refreshInformationList() {
        val informationList = findViewById<RecyclerView>(ViewIds.rvProfileInformation)

        // With null keywords the binder is not called, so the list keeps whatever it showed
        // before.
        val fields = keywords ?: return
        UserInfoFieldTagBinder.bindFields(informationList, fields)
    }
}
