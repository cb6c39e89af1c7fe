/*
 * Helpers for fragment managers, fragment transactions and launching activities from fragments.
 * findFragmentManager maps a lifecycle owner to its manager. The transaction extensions apply a
 * caller block to a new transaction and pick one of four commit calls from the now and
 * allowStateLoss flags. The fragment start helpers use the fragment's context with
 * ActivityLauncher, so a fragment without a context returns false instead of launching.
 */
package com.galtedor.vana.navigation

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber

object FragmentLauncher {

@JvmStatic
fun findFragmentManager(owner: LifecycleOwner): FragmentManager? {
    // An activity uses its support manager and a fragment uses the manager it is attached to,
    // which can be null; an unsupported owner is logged here and again in the null check below.
    val fragmentManager = when (owner) {
        is FragmentActivity -> owner.supportFragmentManager
        is Fragment -> owner.fragmentManager
        else -> {
            Timber.e("This type of LifecycleOwner(%s) is not supported for showing dialog", owner)
            null
        }
    }

    if (fragmentManager == null) {
        Timber.e("Fragment manager is not found from: %s", owner)
    }

    return fragmentManager
}

@JvmStatic
fun replaceFragment(activity: FragmentActivity, containerId: Int, fragment: Fragment) {
    activity.supportFragmentManager.beginTransaction().apply {
        replace(containerId, fragment)
        // commit schedules the replacement asynchronously, so the new fragment is not yet in the
        // container when this method returns.
        commit()
    }
}

@JvmStatic
fun setDialogBackground(dialogFragment: DialogFragment, colorRes: Int) {
    // Nothing happens when the dialog or its window is absent; when the dialog has no context,
    // null is passed as the drawable.
    dialogFragment.dialog?.window?.setBackgroundDrawable(
            dialogFragment.dialog?.context?.let { ColorDrawable(ContextCompat.getColor(it, colorRes)) })
}

@JvmStatic
fun startIntentFromFragment(fragment: Fragment, intent: Intent): Boolean {
    // Without a context no launch is attempted and false is returned.
    fragment.context?.let {
        return ActivityLauncher.startIntentFromContext(it, intent)
    }

    return false
}
}

inline fun <reified T : Activity> Fragment.startActivitySafe(extra: Bundle?): Boolean {
    context?.let {
        val intent = Intent(it, T::class.java)
        if (extra != null) {
            intent.putExtras(extra)
        }

        return ActivityLauncher.startIntentFromContext(it, intent)
    }

    return false
}

inline fun <reified T : Activity> Fragment.startActivitySafe(): Boolean {
    context?.let {
        return ActivityLauncher.startIntentFromContext(it, Intent(it, T::class.java))
    }

    return false
}

inline fun <reified T : Activity> Fragment.startActivityForResult(requestCode: Int) {
    val intent = Intent(context, T::class.java)
    startActivityForResult(intent, requestCode)
}

inline fun <reified T : Activity> Fragment.startActivityForResult(requestCode: Int, extra: Bundle?) {
    val intent = Intent(context, T::class.java)
    if (extra != null) {
        intent.putExtras(extra)
    }
    startActivityForResult(intent, requestCode)
}

/**
 * For example, now = true and allowStateLoss = false runs commitNow, which executes the block's
 * operations before returning; the commitNow variants cannot be used when the block adds the
 * transaction to the back stack.
 */
inline fun FragmentActivity.transaction(now: Boolean = false, allowStateLoss: Boolean = false,
                                        block: FragmentTransaction.() -> Unit) {
    val transaction = supportFragmentManager.beginTransaction().apply(block)

    if (now) {
        if (allowStateLoss) {
            transaction.commitNowAllowingStateLoss()
        } else {
            transaction.commitNow()
        }
    } else {
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss()
        } else {
            transaction.commit()
        }
    }
}

inline fun Fragment.transaction(now: Boolean = false, allowStateLoss: Boolean = false,
                                block: FragmentTransaction.() -> Unit) {
    // When the fragment has no manager, the block is never run and nothing is committed.
    val transaction = fragmentManager?.beginTransaction()?.apply(block)

    if (transaction != null) {
        if (now) {
            if (allowStateLoss) {
                transaction.commitNowAllowingStateLoss()
            } else {
                transaction.commitNow()
            }
        } else {
            if (allowStateLoss) {
                transaction.commitAllowingStateLoss()
            } else {
                transaction.commit()
            }
        }
    }
}

fun LifecycleOwner.findFragmentManager(): FragmentManager? = FragmentLauncher.findFragmentManager(this)

/**
 * Runs block on a new transaction and commits it asynchronously.
 */
inline fun FragmentManager.inTransaction(block: FragmentTransaction.() -> Unit) {
    beginTransaction().apply(block).commit()
}
