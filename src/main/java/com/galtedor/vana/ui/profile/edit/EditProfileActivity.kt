package com.galtedor.vana.ui.profile.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.galtedor.vana.R
import com.galtedor.vana.navigation.FragmentLauncher
import com.galtedor.vana.ui.base.BaseActivity

class EditProfileActivity : BaseActivity() {

    companion object {
        private const val KEY_ANCHOR_TO_INFO_FIELD: String = "key-anchor-to-info-field"

        /**
         * The flag is forwarded to EditProfileFragment, which decides whether to scroll to the
         * info field.
         */
        fun obtainIntent(context: Context, anchorToInfoField: Boolean = false) = Intent(context, EditProfileActivity::class.java).apply {
            putExtra(KEY_ANCHOR_TO_INFO_FIELD, anchorToInfoField)
        }
    }

    private fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Find the currently focused view, so we can grab the correct window token from it.
        val view = activity.currentFocus
        // If no view currently has focus, create a new one, just so we can grab a window token from it
        imm.hideSoftInputFromWindow((view ?: View(activity)).windowToken, 0)
    }

    /**
     * Every touch, including taps on input fields, hides the keyboard first and is then delivered
     * normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        hideKeyboard(this)
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_edit_profile)

        // Defaults to false when the activity is started without obtainIntent.
        val anchorToInfoField = intent.getBooleanExtra(KEY_ANCHOR_TO_INFO_FIELD, false)
        FragmentLauncher.replaceFragment(
            this,
            R.id.container,
            EditProfileFragment.newInstance(anchorToInfoField))
    }
}
