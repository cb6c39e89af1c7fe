package com.galtedor.vana.ui.sign.prompt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.BaseActivity

class SignUpPromptActivity : BaseActivity() {

    companion object IntentFactory {
        /**
         * Takes no extras; the screen state comes entirely from the current profile.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SignUpPromptActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_prompt)
        // Commit only on first creation, so a recreated activity keeps the restored answer fragment
        // instead of stacking or swapping in a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(R.id.content, SignPromptAnswerFragment())
            }
        }
    }
}
