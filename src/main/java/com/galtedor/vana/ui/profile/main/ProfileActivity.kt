/*
 * Screen that only inflates activity_profile, and newIntent builds the explicit Intent that opens
 * it.
 */
package com.galtedor.vana.ui.profile.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.BaseActivity

class ProfileActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_profile)
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, ProfileActivity::class.java)
        }
    }
}
