/*
 * An Epoxy model view for one tray entry. Its props set the icon drawable, the name string and a
 * click callback, and each one is applied to a child view fetched through findCachedView. After
 * the props are set, a touch listener on the base layout dims the icon while it is pressed.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.aiRecommend

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.util2.subscribeThrottledClicks

@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT)
class AiSnsTrayViewHolder
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Created on first lookup. A null entry, meaning the id was not found, counts as a miss and is
    // looked up again on the next call.
    private var viewCache: HashMap<Int, View?>? = null

    init {
        View.inflate(context, R.layout.viewholder_ai_sns_tray, this)
    }

    @SuppressLint("ClickableViewAccessibility")
    @AfterPropsSet
    fun initTouchEffect() {
        // Runs after every prop bind. setOnTouchListener replaces any earlier listener, so
        // rebinding does not stack listeners.
        findCachedView(ViewIds.clBase).apply {
            this as ConstraintLayout
            setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        (findCachedView(ViewIds.ivIcon) as ImageView).alpha = 0.5f
                    }
                    // UP and CANCEL both restore full opacity, so the icon is not left dimmed when
                    // a press is dragged away or taken over by scrolling.
                    MotionEvent.ACTION_UP -> {
                        (findCachedView(ViewIds.ivIcon) as ImageView).alpha = 1f
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        (findCachedView(ViewIds.ivIcon) as ImageView).alpha = 1f
                    }
                    else -> {
                        // no-op
                    }
                }
                // Returning false leaves the event unconsumed, so the throttled click handling on
                // the same layout still receives it.
                false
            }
        }
    }

    @ModelProp
    fun setIcon(@DrawableRes icon: Int) {
        findCachedView(ViewIds.ivIcon).apply {
            this as ImageView
            setImageResource(icon)
        }
    }

    @ModelProp
    fun setName(@StringRes name: Int) {
        findCachedView(ViewIds.tvName).apply {
            this as TextView
            // name is a string resource id resolved through this view's resources, and getString
            // throws if the id does not exist.
            text = resources.getString(name)
        }
    }

    // DoNotHash keeps a new lambda instance from making Epoxy treat the model as changed.
    @ModelProp(options = [ModelProp.Option.DoNotHash])
    fun setOnClickListener(function: () -> Unit) {
        findCachedView(ViewIds.clBase).apply {
            this as ConstraintLayout
            subscribeThrottledClicks { function() }
        }
    }

    // Looks up child views by id once and keeps them for later calls.
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
