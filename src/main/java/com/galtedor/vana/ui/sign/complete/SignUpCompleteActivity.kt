/*
 * Shows the sign-up completion screen while the view model marks sign-up complete and waits for
 * the updated profile. On success it opens Home with that profile and closes; on error it logs the
 * error and closes.
 */
package com.galtedor.vana.ui.sign.complete

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galtedor.vana.R
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.ui.base.BaseActivity
import com.galtedor.vana.ui.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SignUpCompleteActivity : BaseActivity() {

    private val viewModel: SignCompleteViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sign_complete)
        // Sign-up is marked done on the server; Home opens with the profile that follows.
        viewModel.requestSignComplete()
            .autoDisposeOnDestroy(this)
            .subscribe(CompleteConsumer { profile ->
                startActivity(HomeActivity.obtainIntent(this, profile as MyProfile, showSignUpComplete = true))
                finish()
            }, {
                Timber.e(it)
                finish()
            })
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, SignUpCompleteActivity::class.java)
        }
    }

    /**
     * The override has an empty body and does not call super, so back navigation cannot leave the
     * screen mid-request; only the success or error callback closes it.
     */
    override fun onBackPressed() {
        /* IGNORE BACK PRESS */
    }
}
