/*
 * Lists prompt answers in a child list view and turns its delete, add and item-tap events into
 * position callbacks set through Epoxy. After Epoxy sets the prompts and the three callbacks,
 * bindPrompts pushes the list into vgPrompts and installs a delegate that forwards each event's
 * position.
 */
package com.galtedor.vana.ui.profile.edit.model

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.galtedor.vana.R
import com.galtedor.vana.model.user.prompt.UserPrompt
import com.galtedor.vana.ui.user.prompt.UserPromptAnswerListView
import kotlinx.android.synthetic.main.viewholder_edit_profile_info_prompts.view.*
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class EditProfilePromptsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * The whole list is passed to vgPrompts on every bind, even when it has not changed.
     */
    @set:ModelProp
    var prompts: List<UserPrompt> = emptyList()

    @set:CallbackProp
    var onAddedAt: ((Int) -> Unit)? = null

    @set:CallbackProp
    var onDeletedAt: ((Int) -> Unit)? = null

    @set:CallbackProp
    var onClickedAt: ((Int) -> Unit)? = null

    init {
        inflate(context, R.layout.viewholder_edit_profile_info_prompts, this)
        orientation = VERTICAL
    }

    @AfterPropsSet
    fun bindPrompts() {
        vgPrompts.updateItems(prompts)
        // A new delegate is installed on each bind. It reads the callback properties when an event
        // fires, so a null callback makes that event do nothing.
        vgPrompts.itemActionDelegate = object : UserPromptAnswerListView.ItemActionDelegate {
            override fun onDeleteClick(position: Int) {
                onDeletedAt?.invoke(position)
            }

            override fun onAddClick(position: Int) {
                onAddedAt?.invoke(position)
            }

            override fun onItemClick(position: Int, item: UserPrompt) {
                // Only the position is forwarded; the tapped item is dropped.
                onClickedAt?.invoke(position)
            }
        }
    }

    companion object
}
