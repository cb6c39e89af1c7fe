/*
 * Provides property delegates that look up a view by id on first read and keep it. Each entry
 * point picks a finder for an activity, a child view or a dialog fragment. createViewProperty
 * wraps that finder in a LazyViewProperty and throws IllegalStateException, naming the id and
 * property, when the lookup returns null. Because the result is cached, the first read must come
 * after the layout exists. A view recreated later is not looked up again.
 */
package com.galtedor.vana.ui.base

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> bindActivityView(activity: Activity, @IdRes id: Int): ReadOnlyProperty<Activity, V> {
    return createViewProperty(id, activity.activityViewFinder)
}

fun <V : View> bindChildView(view: View, @IdRes id: Int): ReadOnlyProperty<View, V> {
    return createViewProperty(id, view.childViewFinder)
}

fun <V : View> bindFragmentView(dialogFragment: DialogFragment, @IdRes id: Int): ReadOnlyProperty<DialogFragment, V> {
    return createViewProperty(id, dialogFragment.fragmentViewFinder)
}

fun <V : View> Activity.bindView(@IdRes id: Int): ReadOnlyProperty<Activity, V> = bindActivityView(this, id)

fun <V : View> View.bindView(@IdRes id: Int): ReadOnlyProperty<View, V> = bindChildView(this, id)

/**
 * An extension compiles to a static method taking the receiver first, which would clash with the
 * top-level bindFragmentView(DialogFragment, Int) on the JVM, so it is renamed.
 */
@JvmName("bindDialogFragmentView")
fun <V : View> DialogFragment.bindFragmentView(@IdRes id: Int): ReadOnlyProperty<DialogFragment, V> = bindFragmentView(this, id)

object ViewBindingDelegates {
    fun <V : View> bindView(view: View, @IdRes id: Int): ReadOnlyProperty<View, V> = bindChildView(view, id)
}

/**
 * The id is captured here, and the property is used only for the error message.
 */
private fun <T, V : View> createViewProperty(@IdRes id: Int, viewFinder: (T, Int) -> View?): LazyViewProperty<T, V> = LazyViewProperty(
        valueProvider = { t, p ->
            @Suppress("UNCHECKED_CAST")
            viewFinder(t, id) as? V ?: throwViewNotFound(id, p)
        }
)

/**
 * The lambda searches the activity passed to it rather than the receiver.
 */
private val Activity.activityViewFinder: (Activity, Int) -> View?
    get() = { activity: Activity, id: Int ->
        activity.findViewById(id)
    }

private val View.childViewFinder: (View, Int) -> View?
    get() = { view: View, id: Int ->
        view.findViewById(id)
    }

// Looks in the dialog first, then falls back to the fragment's own view
private val DialogFragment.fragmentViewFinder: (DialogFragment, Int) -> View?
    get() = { dialogFragment: DialogFragment, id: Int ->
        dialogFragment.run {
            dialog?.findViewById<View>(id)?.run {
                this
            } ?: view?.findViewById(id)
        }
    }

private fun throwViewNotFound(@IdRes id: Int, property: KProperty<*>): Nothing {
    throw IllegalStateException("View ID $id for '${property.name}' not found.")
}
