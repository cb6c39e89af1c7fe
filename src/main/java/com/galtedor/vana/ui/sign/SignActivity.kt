/*
 * Hosts the sign-in screens in the R.id.content container, starting with a SignFragment. Activity
 * results go only to the fragment now in that container, and only when it is a SignFragment or a
 * PhoneVerificationFragment. The back button does nothing while any attached fragment that
 * implements ConditionCheck reports isValid.
 */
package com.galtedor.vana.ui.sign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.BaseActivity
import com.galtedor.vana.ui.sign.phone.verification.PhoneVerificationFragment

/**
 * Provide sign in by authentication
 */
class SignActivity : BaseActivity() {
    
    private fun isAnyConditionValid(): Boolean {
        // any stops at the first matching fragment and gives false when no fragments are attached,
        // so back works normally then.
        return supportFragmentManager.fragments.any { f -> f is ConditionCheck && f.isValid }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is sent to the fragment in the content container only, not to every attached
        // fragment.
        val f = supportFragmentManager.findFragmentById(R.id.content)
        when (f) {
            is SignFragment, is PhoneVerificationFragment -> f?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // While the check holds, the press is consumed without calling super, so the activity
        // neither pops nor finishes.
        if (isAnyConditionValid()) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign)
        supportFragmentManager.beginTransaction().let {
            // replace rather than add leaves a single fragment in the container each time onCreate
            // runs.
            it.replace(R.id.content, SignFragment())
            it.commit()
        }
    }

    override fun onStart() {
        super.onStart()
        // Zero resource ids turn off the enter and exit animation for this activity.
        overridePendingTransition(0, 0)
    }

    companion object {
        fun createIntent(context: Context, inputProfile: Boolean): Intent {
            return Intent(context, SignActivity::class.java).also {
                it.putExtra("input-profile", inputProfile)
            }
        }
    }
}
