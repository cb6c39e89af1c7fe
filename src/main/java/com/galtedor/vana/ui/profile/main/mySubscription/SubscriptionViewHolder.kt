/*
 * Base presenter for a subscription benefit row. Subclasses supply the layout and say how to find
 * the icon, title and description views. The base class inflates the layout lazily and binds the
 * benefit's resources into those views when the view is created, and subclasses then draw their
 * own data into the same itemView.
 */
package com.galtedor.vana.ui.profile.main.mySubscription

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.galtedor.vana.ui.base.ViewPresenter

abstract class SubscriptionViewHolder<T : Any>(context: Context, val subscription: SubscriptionBenefit) :
    ViewPresenter<T>(context) {

    /**
     * The layout is inflated on first access and then reused, and it can be null, so callers check
     * it first.
     */
    protected val itemView by lazy {
        inflate2(layoutRes)
    }

    @get:LayoutRes
    @Suppress("PropertyName")
    protected abstract val layoutRes: Int

    /**
     * Every call returns the same cached view and binds the resources again, and the group
     * argument is not used.
     */
    override fun createView(group: ViewGroup): View? {
        return itemView?.also { view ->
            findIconView(view).setImageResource(subscription.iconResId)
            findTitleView(view).setText(subscription.titleResId)
            findDescView(view).setText(subscription.descResId)
        }
    }

    protected abstract fun findTitleView(view: View): TextView

    protected abstract fun findDescView(view: View): TextView

    protected abstract fun findIconView(view: View): ImageView
}
