package com.galtedor.vana.ui.sign.complete

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.BaseActivity

class SignUpCompleteActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sign_complete)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, SignUpCompleteActivity::class.java)
        }
    }

    /**
     * Back is consumed without finishing, so this screen stays until it moves on by other means.
     */
    override fun onBackPressed() {
        /* IGNORE BACK PRESS */
    }
}
